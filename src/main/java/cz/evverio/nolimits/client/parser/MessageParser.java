/*
 * SAX handler that gathers the text inside a Message element into the response passed to the
 * constructor. Text outside Message is dropped, because the buffer exists only between Message's
 * start and end tags.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.response.MessageResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the text of the Message element into the given response. An empty text means success.
 */
public class MessageParser extends DefaultHandler {

	private MessageResponse mResponse;
	/**
	 * Non-null only while inside Message. SAX may deliver the text in several characters() chunks,
	 * so they are appended until endElement.
	 */
	private StringBuilder mBuilder;

	public MessageParser(MessageResponse response) {
		mResponse = response;
	}

	public MessageResponse getResponse() {
		return mResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("Message")) {
			mBuilder = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (mBuilder != null) {
			mBuilder.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("Message")) {
			// Surrounding whitespace is trimmed, so "  OK \n" becomes "OK". Without a Message
			// element the response keeps its initial message.
			mResponse.setMessage(mBuilder.toString().trim());
			mBuilder = null;
		}
	}
}
