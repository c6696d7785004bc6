/*
 * Message answer to a user edit.
 */
package cz.evverio.nolimits.client.response;

public class UserEditResponse extends MessageResponse {
}
