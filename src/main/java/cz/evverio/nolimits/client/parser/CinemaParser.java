/*
 * Reads cinema programme XML into a CinemaResponse as a SAX handler. Each Action element becomes a
 * Cinema with an id, title and description. That Cinema is added to the response's list when the
 * element closes. A Date element writes the cinema week and date range straight onto the response,
 * so a later Date overwrites an earlier one.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.Cinema;
import cz.evverio.nolimits.client.response.CinemaResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CinemaParser extends DefaultHandler{

	private CinemaResponse mResponse = new CinemaResponse();
	private ArrayList<Cinema> mCinemas = new ArrayList<>();
	private Cinema mCinema;
	
	public CinemaResponse getActions() {
		return mResponse;
	}

	public void setActions(CinemaResponse cinemaResponse) {
		this.mResponse = cinemaResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	
		if (localName.equals("Action")) {
			// id must be present and parse as a long.
			Long id = Long.parseLong(attributes.getValue("id"));
			String title = attributes.getValue("title");
			String description = attributes.getValue("description");
			
			mCinema = new Cinema();
			mCinema.setId(id);
			mCinema.setTitle(title);
			mCinema.setDescription(description);
		}else if(localName.equals("Date")){
			String week = attributes.getValue("cinemaweek");
			String from = attributes.getValue("datefrom");
			String to = attributes.getValue("dateto");
			// These values go on the response itself rather than on any Cinema, so they apply to
			// the whole list.
			mResponse.setWeek(week);
			mResponse.setFrom(from);
			mResponse.setTo(to);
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
			mCinemas.add(mCinema);
			// The same list is set after each Action, so the response always holds every cinema
			// closed so far.
			mResponse.setCinema(mCinemas);
        }
		
	}
	
}
