/*
 * A UserRegParser that fills a UserRegFbResponse.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.response.UserRegFbResponse;

public class UserRegFbParser extends UserRegParser {

	public UserRegFbParser() {
		super(new UserRegFbResponse());
	}
}
