/*
 * Parses the answer to a password change: MessageParser puts the Message text into a
 * ChangePassResponse.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.response.ChangePassResponse;
import cz.evverio.nolimits.client.response.MessageResponse;

public class ChangePassParser extends MessageParser {

	public ChangePassParser() {
		super(new ChangePassResponse());
	}

	public MessageResponse getChangePass() {
		return getResponse();
	}
}
