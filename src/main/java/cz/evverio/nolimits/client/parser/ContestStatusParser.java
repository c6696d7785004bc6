/*
 * Reads a contest answer into a ContestStatusResponse, taken from the attributes of its Status
 * element.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.ContestStatus;
import cz.evverio.nolimits.client.response.ContestStatusResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the Status element of a contest answer: id -1 means refused, with the reason in text.
 */
public class ContestStatusParser extends DefaultHandler {

	/**
	 * Holds no status when the answer has no Status element, and a second Status element replaces
	 * the first.
	 */
	private ContestStatusResponse mResponse = new ContestStatusResponse();

	public ContestStatusResponse getContestStatus() {
		return mResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("Status")) {
			ContestStatus status = new ContestStatus();
			// An id of -1 marks a refusal. Long.parseLong throws NumberFormatException when id is
			// missing or not numeric.
			status.setStatusId(Long.parseLong(attributes.getValue("id")));
			status.setText(attributes.getValue("text"));
			mResponse.setContestStatus(status);
		}
	}
}
