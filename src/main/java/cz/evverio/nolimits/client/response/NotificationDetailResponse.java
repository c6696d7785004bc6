/*
 * Answer holding the one notification that NotificationDetailParser picked.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.Notifications;

public class NotificationDetailResponse extends Response {
	private Notifications mNotification;

	public Notifications getNotification() {
		return mNotification;
	}

	public void setNotification(Notifications notification) {
		mNotification = notification;
	}
}
