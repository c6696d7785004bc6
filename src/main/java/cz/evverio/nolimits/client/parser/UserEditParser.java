/*
 * Parses the answer to editing a user: the Message text goes into a UserEditResponse and is empty
 * on success.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.response.UserEditResponse;
import cz.evverio.nolimits.client.response.MessageResponse;

public class UserEditParser extends MessageParser {

	public UserEditParser() {
		super(new UserEditResponse());
	}

	public MessageResponse getUserEdit() {
		return getResponse();
	}
}
