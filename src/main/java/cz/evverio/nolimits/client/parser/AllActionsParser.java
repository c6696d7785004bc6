/*
 * Builds an AllActionsResponse from an XML list of actions as a SAX handler. Each opening Action
 * element becomes an AllActions entity filled from its attributes. The closing Action tag appends
 * it to a list that is then set on the response. Only Action elements are handled, matched by
 * localName. The list is never cleared, so one instance serves one document.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.response.AllActionsResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AllActionsParser extends DefaultHandler{

	private AllActionsResponse mResponse = new AllActionsResponse();
	private ArrayList<AllActions> mActions = new ArrayList<>();
	private AllActions mAction;
	
	public AllActionsResponse getActions() {
		return mResponse;
	}

	public void setActions(AllActionsResponse allActionsResponse) {
		this.mResponse = allActionsResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	
		if (localName.equals("Action")) {
			Long id = Long.parseLong(attributes.getValue("id"));
			String title = attributes.getValue("title");
			String thumbnailURL = attributes.getValue("thumbnailURL");
			String imageURL = attributes.getValue("imageURL");
			String description = attributes.getValue("description");
			String shareURL = attributes.getValue("shareURL");
			String runTime = attributes.getValue("runtime");
			String place = attributes.getValue("venue");
			
			// place is venue, or genre when venue is absent.
			if(place == null){ 
				place = attributes.getValue("genre");
			}
			// year wins when present; otherwise datefrom is used, with " - " and dateto appended
			// when dateto exists.
			String datefrom = attributes.getValue("year");
			if(datefrom == null){
				datefrom = attributes.getValue("datefrom");
				String dateTo = attributes.getValue("dateto");
				if(dateTo!=null) datefrom+= " - "+dateTo;
			}
			// favourite must be present, and any value but "0" is true. advert defaults to "0",
			// and a non-"0" advert replaces shareURL with the www attribute.
			boolean favourite;
			if(attributes.getValue("favourite").equals("0")){
				favourite = false;
			}else{
				favourite = true;
			}
			String bol = attributes.getValue("advert");
			if(bol == null) bol = "0";
			boolean advert;
			if(bol.equals("0")){
				advert = false;
			}else{
				advert = true;
			}
			if(advert){
				shareURL = attributes.getValue("www");
			}
			
			// type is optional: missing or empty gives 0, "3" gives 3, and a non-numeric value
			// makes parseInt throw NumberFormatException out of the handler.
			String type = attributes.getValue("type");
			int typee = 0;
			if(type != null && !type.equals("")) typee = Integer.parseInt(type);
							
			mAction = new AllActions();
			mAction.setActionId(id);
			mAction.setTitle(title);
			mAction.setThumbnailURL(thumbnailURL);
			mAction.setImageURL(imageURL);
			mAction.setDescription(description);
			mAction.setShareURL(shareURL);
			mAction.setDateFrom(datefrom);
			// A runtime of "90" is stored as "90 min"; a missing runtime stores an empty string.
			mAction.setRunTime(runTime == null ? "" : runTime + " min");
			mAction.setFavourite(favourite);
			mAction.setPlace(place);
			mAction.setAdvert(advert);
			mAction.setType(typee);
			
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (localName.equals("Action")) {
			mActions.add(mAction);
			// The response gets the same growing list after each Action, holding every action
			// closed so far.
			mResponse.setAllActions(mActions);
        }
		
	}
	
}
