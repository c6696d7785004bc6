/*
 * Builds an AllActionsTakeResponse from XML action elements as a SAX handler. An opening Action
 * element creates an AllActions entity from its attributes. Its closing tag appends the entity to
 * a list and sets that list on the response. Other elements are ignored. The list and the current
 * entity live in fields that are never reset, so each document needs a new instance.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.response.AllActionsTakeResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AllActionsTakeParser extends DefaultHandler{

	private AllActionsTakeResponse mResponse = new AllActionsTakeResponse();
	private ArrayList<AllActions> mActions = new ArrayList<>();
	private AllActions mAction;
	
	public AllActionsTakeResponse getActions() {
		return mResponse;
	}

	/**
	 * Replaces the response that later closing Action tags fill; the gathered list is kept and is
	 * set on it at the next close.
	 */
	public void setActions(AllActionsTakeResponse allActionsTakeResponse) {
		this.mResponse = allActionsTakeResponse;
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
			
			// A missing venue falls back to genre, so place holds whichever one the element
			// carries.
			if(place == null){ 
				place = attributes.getValue("genre");
			}
			// With no year, the date text is datefrom alone or, when dateto exists, a range such
			// as "A - B".
			String datefrom = attributes.getValue("year");
			if(datefrom == null){
				datefrom = attributes.getValue("datefrom");
				String dateTo = attributes.getValue("dateto");
				if(dateTo!=null) datefrom+= " - "+dateTo;
			}
			
			// favourite has no null check, so each Action needs it; "0" is false and every other
			// value is true.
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
					
			// A missing advert counts as "0"; for any other value shareURL is taken from www
			// instead, which is null if www is absent.
			if(advert){
				shareURL = attributes.getValue("www");
			}
			
			// A missing or empty type stays 0, "5" becomes 5, and non-digits make parseInt throw
			// NumberFormatException.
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
			// runtime "120" is stored as "120 min", and no runtime gives "".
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
			mResponse.setAllActions(mActions);
        }
	}
	
}
