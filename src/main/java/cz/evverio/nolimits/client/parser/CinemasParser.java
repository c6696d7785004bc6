/*
 * Turns a cinema-list answer into a CinemasResponse: each Cinema element becomes one Cinemas entry
 * in a single list, and the response holds that list by reference.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.Cinemas;
import cz.evverio.nolimits.client.response.CinemasResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects Cinema elements (id, name, multiplex "1" or "0") into a CinemasResponse.
 */
public class CinemasParser extends DefaultHandler {

	private CinemasResponse mResponse = new CinemasResponse();
	/**
	 * The same list object is set on the response, so entries added after the first Cinema appear
	 * there without another set.
	 */
	private ArrayList<Cinemas> mCinemas = new ArrayList<Cinemas>();

	public CinemasResponse getCinemas() {
		return mResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("Cinema")) {
			Cinemas cinema = new Cinemas();
			// Long.parseLong throws NumberFormatException when the id attribute is missing or not
			// a number.
			cinema.setCinemaId(Long.parseLong(attributes.getValue("id")));
			cinema.setName(attributes.getValue("name"));
			// Only the exact text "1" gives true, so "0", any other value or a missing attribute
			// gives false.
			cinema.setMultiplex("1".equals(attributes.getValue("multiplex")));
			mCinemas.add(cinema);
			// With no Cinema element in the answer, setCinemas is never called and the response's
			// list stays null.
			mResponse.setCinemas(mCinemas);
		}
	}
}
