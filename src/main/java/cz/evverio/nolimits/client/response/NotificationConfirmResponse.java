/*
 * Message answer to confirming a notification.
 */
package cz.evverio.nolimits.client.response;

public class NotificationConfirmResponse extends MessageResponse {
}
