/*
 * Reads notifications XML into a NotificationsResponse as a SAX handler. Each opening Notification
 * element becomes a Notifications entity. The closing tag appends it to a list that is set on the
 * response. The list is never cleared, so one instance handles one document.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.Notifications;
import cz.evverio.nolimits.client.response.NotificationsResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NotificationsParser extends DefaultHandler{

	private NotificationsResponse mResponse = new NotificationsResponse();
	private ArrayList<Notifications> mNotifications = new ArrayList<>();
	private Notifications mNotification;
	
	public NotificationsResponse getActions() {
		return mResponse;
	}

	/**
	 * Swaps in the response that later closing tags write to; the gathered list stays and is set
	 * on it at the next closing Notification.
	 */
	public void setNotifications(NotificationsResponse notificationsResponse) {
		this.mResponse = notificationsResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (localName.equals("Notification")) {
			// Only id is converted, to a long. confirmed, the action id and the other values stay
			// strings as they appear in the XML, or null when absent.
			Long id = Long.parseLong(attributes.getValue("id"));
			String title = attributes.getValue("title");
			String description = attributes.getValue("description");
			String date = attributes.getValue("date");
			String confirmed = attributes.getValue("confirmed");
			String actionId = attributes.getValue("action");
			String category = attributes.getValue("category");
			
			mNotification = new Notifications();
			mNotification.setNotificationId(id);
			mNotification.setTitle(title);
			mNotification.setDescription(description);
			mNotification.setDate(date);
			mNotification.setConfirmed(confirmed);
			mNotification.setActionId(actionId);
			mNotification.setCategory(category);
			
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (localName.equals("Notification")) {
			mNotifications.add(mNotification);
			// The same list is set after every Notification, so the response always holds all
			// notifications closed so far.
			mResponse.setNotifications(mNotifications);
        }
		
	}
	
}
