/*
 * Reads a user profile XML into a UserInfoResponse as a SAX handler. The User element fills a
 * UserInfo from its attributes. Each Action element becomes a favourite AllActions entry on that
 * user's list. Closing either element sets the user on the response. A closing Action uses
 * mUserInfo, so a User element must open before any Action.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.UserInfo;
import cz.evverio.nolimits.client.response.UserInfoResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserInfoParser extends DefaultHandler{

	private UserInfoResponse mResponse = new UserInfoResponse();
	private UserInfo mUserInfo;

	//FAVOURITE
	private AllActions mAction;
	/**
	 * Favourites gathered across all Action elements; never cleared.
	 */
	private ArrayList<AllActions> mActions = new ArrayList<AllActions>();
	
	public UserInfoResponse getUserDetail() {
		return mResponse;
	}

	public void setUserDetail(UserInfoResponse userInfoResponse) {
		this.mResponse = userInfoResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	
		if (localName.equals("User")) {
			
			String email = attributes.getValue("email");
			String fname = attributes.getValue("firstname");
			String lname = attributes.getValue("lastname");
			String street = attributes.getValue("street");
			String city = attributes.getValue("city");
			String psc = attributes.getValue("postalCode");
			String phone = attributes.getValue("phone");
			String gender = attributes.getValue("gender");
			String birth = attributes.getValue("birthday");
			String imgUrl = attributes.getValue("thumbnailURL");
			// Both unseen counters are required and must be decimal integers, or parseInt throws
			// NumberFormatException.
			int cCount = Integer.parseInt(attributes.getValue("competitionsNotSeen"));
			int nCount = Integer.parseInt(attributes.getValue("notificationsNotSeen"));

            mUserInfo = new UserInfo();
            mUserInfo.setUserEmail(email);
            mUserInfo.setFname(fname);
            mUserInfo.setLname(lname);
            mUserInfo.setStreet(street);
            mUserInfo.setCity(city);
            mUserInfo.setPsc(psc);
            mUserInfo.setPhone(phone);
            mUserInfo.setGender(gender);
            mUserInfo.setBirthday(birth);
            mUserInfo.setPicUrl(imgUrl);
            mUserInfo.setNotificationCount(nCount);
            mUserInfo.setCompetitionCount(cCount);

        }else if(localName.equals("Action")){
    		// id must be present and parse as a long.
    		Long id = Long.parseLong(attributes.getValue("id"));
    		String title = attributes.getValue("title");
    		String category = attributes.getValue("category");
        	mAction = new AllActions();

        	mAction.setActionId(id);
			mAction.setTitle(title);
			// The category attribute is stored in the description field; favourites carry only id,
			// title and category.
			mAction.setDescription(category);
        }else if(localName.equals("Error")){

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
				
			if (localName.equals("User")) {
	            // The user is set on the response as soon as the User element closes, before or
	            // without any favourites.
	            mResponse.setUserInfo(mUserInfo);
	        }else if(localName.equals("Action")){
	        	mActions.add(mAction);
	        	// The whole favourites list is set on the user again after each Action, and the
	        	// user is set on the response again.
	        	mUserInfo.setFavourite(mActions);
	            mResponse.setUserInfo(mUserInfo);
	        }
		
	}
	
}
