/*
 * Message answer to a lost-password request.
 */
package cz.evverio.nolimits.client.response;

public class LostPassResponse extends MessageResponse {
}
