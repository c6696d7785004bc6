/*
 * Message answer of a password change.
 */
package cz.evverio.nolimits.client.response;

public class ChangePassResponse extends MessageResponse {
}
