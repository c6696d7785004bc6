/*
 * Answer holding the parsed list of notifications.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.Notifications;

import java.util.ArrayList;

public class NotificationsResponse extends Response {
	private ArrayList<Notifications> mNotifications;

	public ArrayList<Notifications> getNotifications() {
		return mNotifications;
	}

	public void setNotifications(ArrayList<Notifications> notifications) {
		mNotifications = notifications;
	}
}
