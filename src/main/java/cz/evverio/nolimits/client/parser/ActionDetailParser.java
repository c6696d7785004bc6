/*
 * Builds an ActionDetailResponse from action-detail XML as a SAX handler. Each opening Action or
 * News element creates a new entity from its attributes. The matching closing tag appends that
 * entity to its list and sets the list on the response again. Elements are matched by localName
 * only, so other elements and their nesting have no effect. The lists are never cleared, so one
 * instance handles one document.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.News;
import cz.evverio.nolimits.client.response.ActionDetailResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ActionDetailParser extends DefaultHandler{

	private ActionDetailResponse mResponse = new ActionDetailResponse();
	private ArrayList<AllActions> mActions = new ArrayList<>();
	private ArrayList<News> mNews = new ArrayList<>();
	/**
	 * These hold the entity built by the latest opening tag until its closing tag adds it to a
	 * list.
	 */
	private AllActions mAction;
	private News mNew;
	
	public ActionDetailResponse getActions() {
		return mResponse;
	}

	/**
	 * Swaps in the response that later closing tags write to; the lists already gathered stay and
	 * are set on it at the next closing Action or News.
	 */
	public void setActions(ActionDetailResponse actions) {
		this.mResponse = actions;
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
			String trailer = attributes.getValue("trailerURL");
			String ticket = attributes.getValue("ticketsURL");
			
			// Empty trailer and ticket URLs become null, so an absent attribute and an empty one
			// look the same to whoever reads the entity.
			if(trailer != null && trailer.equals("")) trailer = null;
			if(ticket != null && ticket.equals("")) ticket = null;
			
			// place takes venue, or genre when there is no venue.
			if(place == null){ 
				place = attributes.getValue("genre");
			}
			// A year attribute is used as it is; otherwise the range is built, e.g. datefrom "A"
			// and dateto "B" give "A - B", and with no dateto just "A".
			String datefrom = attributes.getValue("year");
			if(datefrom == null){	
				datefrom = attributes.getValue("datefrom");
				String dateTo = attributes.getValue("dateto");
				if(dateTo!=null) datefrom+= " - "+dateTo;
			}
			
			// favourite is read with no null check, so each Action must carry it; only "0" means
			// false.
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
			
			// For adverts the share link becomes the www attribute, or null if it is absent. Any
			// advert value but "0" is an advert, and a missing advert counts as "0".
			if(advert){
				shareURL = attributes.getValue("www");
			}
			
			mAction = new AllActions();
			mAction.setActionId(id);
			mAction.setTitle(title);
			mAction.setThumbnailURL(thumbnailURL);
			mAction.setImageURL(imageURL);
			mAction.setDescription(description);
			mAction.setShareURL(shareURL);
			mAction.setDateFrom(datefrom);
			// A missing runtime yields an empty length.
			mAction.setRunTime(runTime == null ? "" : runTime + " min");
			mAction.setFavourite(favourite);
			mAction.setPlace(place);
			mAction.setAdvert(advert);
			mAction.setTrailerUrl(trailer);
			//TICKETS
			mAction.setTicketUrl(ticket);
		}else if(localName.equals("News")){
			// A News element keeps only id, title and datefrom, and its id must parse as a long.
			Long id = Long.parseLong(attributes.getValue("id"));
			String title = attributes.getValue("title");
			String date = attributes.getValue("datefrom");
			mNew = new News();
			mNew.setId(id);
			mNew.setTitle(title);
			mNew.setDate(date);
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
			// The same list is set after every element, so the response holds all items closed so
			// far.
			mResponse.setActionDetail(mActions);
        }else if(localName.equals("News")){
			mNews.add(mNew);
			mResponse.setNews(mNews);
        }
		
	}
	
}
