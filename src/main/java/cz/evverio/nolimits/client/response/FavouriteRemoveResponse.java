/*
 * Message answer to removing a favourite.
 */
package cz.evverio.nolimits.client.response;

public class FavouriteRemoveResponse extends MessageResponse {
}
