// Stand-in for the Facebook SDK's Graph user (see com.facebook.Session): the fields the app reads.
package com.facebook.model;

public class GraphUser {

	private final String mId;
	private final String mFirstName;
	private final String mLastName;
	private final String mBirthday;
	private final String mEmail;

	/**
	 * birthday is MM/dd/yyyy, as the Graph API gives it.
	 */
	public GraphUser(String id, String firstName, String lastName, String birthday, String email) {
		mId = id;
		mFirstName = firstName;
		mLastName = lastName;
		mBirthday = birthday;
		mEmail = email;
	}

	public String getId() {
		return mId;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public Object getProperty(String name) {
		return "email".equals(name) ? mEmail : null;
	}
}
