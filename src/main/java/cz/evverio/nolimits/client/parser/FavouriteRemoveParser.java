/*
 * Parses the answer to removing a favourite: the Message text goes into a FavouriteRemoveResponse
 * and is empty when the removal worked.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.response.FavouriteRemoveResponse;
import cz.evverio.nolimits.client.response.MessageResponse;

public class FavouriteRemoveParser extends MessageParser {

	public FavouriteRemoveParser() {
		super(new FavouriteRemoveResponse());
	}

	public MessageResponse getFavouriteRemove() {
		return getResponse();
	}
}
