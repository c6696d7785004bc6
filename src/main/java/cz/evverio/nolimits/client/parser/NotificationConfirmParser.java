/*
 * Parses the answer to confirming a notification: the Message text goes into a
 * NotificationConfirmResponse and is empty on success.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.response.NotificationConfirmResponse;
import cz.evverio.nolimits.client.response.MessageResponse;

public class NotificationConfirmParser extends MessageParser {

	public NotificationConfirmParser() {
		super(new NotificationConfirmResponse());
	}

	public MessageResponse getNotificationConfirm() {
		return getResponse();
	}
}
