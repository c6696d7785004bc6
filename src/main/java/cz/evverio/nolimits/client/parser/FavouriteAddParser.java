/*
 * Parses the answer to adding a favourite: the Message text goes into a FavouriteAddResponse and
 * is empty when the add worked.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.response.FavouriteAddResponse;
import cz.evverio.nolimits.client.response.MessageResponse;

public class FavouriteAddParser extends MessageParser {

	public FavouriteAddParser() {
		super(new FavouriteAddResponse());
	}

	public MessageResponse getFavouriteAdd() {
		return getResponse();
	}
}
