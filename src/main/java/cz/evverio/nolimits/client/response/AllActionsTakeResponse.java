package cz.evverio.nolimits.client.response;

/**
 * A further page of a category, told apart from the first page by its class.
 */
public class AllActionsTakeResponse extends AllActionsResponse {
}
