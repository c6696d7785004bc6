/*
 * Reuses the notification-list parsing and wraps the first notification it read in a
 * NotificationDetailResponse.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.Notifications;
import cz.evverio.nolimits.client.response.NotificationDetailResponse;

import java.util.ArrayList;

/**
 * Reads one Notification element with the same rules as the list.
 */
public class NotificationDetailParser extends NotificationsParser {

	public NotificationDetailResponse getNotification() {
		NotificationDetailResponse response = new NotificationDetailResponse();
		ArrayList<Notifications> notifications = getActions().getNotifications();
		// When the list is null, the response is returned with no notification.
		if (notifications != null) {
			// Only the first entry is used, and an empty list makes get(0) throw
			// IndexOutOfBoundsException.
			response.setNotification(notifications.get(0));
		}
		return response;
	}
}
