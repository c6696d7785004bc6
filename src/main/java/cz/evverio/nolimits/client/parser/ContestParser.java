/*
 * Parses a list of contests into a ContestResponse as a SAX handler. Each opening Competition
 * element builds a Contest from its attributes. The closing tag appends that Contest to a list and
 * sets the list on the response again. Elements other than Competition are ignored.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.Contest;
import cz.evverio.nolimits.client.response.ContestResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContestParser extends DefaultHandler {

    private ContestResponse mResponse = new ContestResponse();
	private ArrayList<Contest> mContests = new ArrayList<>();
	private Contest mContest;
	
	public ContestResponse getContests() {
		return mResponse;
	}

	public void setContests(ContestResponse contestResponse) {
		this.mResponse = contestResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equals("Competition")) {
			// id must parse as a long, and seen must be present because equals is called on it.
			Long id = Long.parseLong(attributes.getValue("id"));
			String title = attributes.getValue("title");
			String thumbUrl = attributes.getValue("thumbnailURL");
			String imgUrl = attributes.getValue("imageURL");
			String seen = attributes.getValue("seen");
			mContest = new Contest();
			mContest.setContestId(id);
			mContest.setTitle(title);
			mContest.setThumbUrl(thumbUrl);
			mContest.setImgUrl(imgUrl);
			boolean seenn = false;
			// Only a seen value of exactly "1" marks the contest as seen; "0" or anything else
			// leaves it false.
			if(seen.equals("1")) seenn = true;
			mContest.setSeen(seenn);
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

        if (localName.equals("Competition")) {
			mContests.add(mContest);
			// The response gets the same growing list after each contest.
			mResponse.setContests(mContests);
        }
		
	}
	
}
