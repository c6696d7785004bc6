/*
 * Message answer to adding a favourite.
 */
package cz.evverio.nolimits.client.response;

public class FavouriteAddResponse extends MessageResponse {
}
