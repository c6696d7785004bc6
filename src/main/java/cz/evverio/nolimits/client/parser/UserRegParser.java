/*
 * Reads the User element of a registration or login answer into the UserRegResponse given to the
 * parser, or into a plain one when none is given.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.UserReg;
import cz.evverio.nolimits.client.response.UserRegResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the id and token of a User element. A refused call gives id -1 and the reason in token.
 */
public class UserRegParser extends DefaultHandler {

	private UserRegResponse mResponse;

	/**
	 * Subclasses and other callers use the second constructor to pass a subclass of
	 * UserRegResponse, and getUserReg then returns that object.
	 */
	public UserRegParser() {
		this(new UserRegResponse());
	}

	public UserRegParser(UserRegResponse response) {
		mResponse = response;
	}

	public UserRegResponse getUserReg() {
		return mResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("User")) {
			UserReg user = new UserReg();
			// Long.parseLong throws NumberFormatException when id is missing or not numeric. A
			// second User element replaces the first.
			user.setUserId(Long.parseLong(attributes.getValue("id")));
			user.setToken(attributes.getValue("token"));
			mResponse.setUserReg(user);
		}
	}
}
