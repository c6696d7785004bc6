/*
 * Holds a user's profile strings, a list of favourite AllActions entries and two integer counts.
 * The copy constructor creates new String objects for each non-null profile field and copies both
 * counts by value. It assigns the favourites list by reference, so the copy and the source share
 * one list and the same AllActions objects. The getters and setters pass references through
 * unchanged, so any list they return or accept is the live one.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

import java.util.ArrayList;

public class UserInfo {

	private String mEmail;
	private String mFname;
	private String mLname;
	private String mStreet;
	private String mPsc;
	private String mCity;
	private String mPhone;
	private String mBirthday;
	private String mGender;
	private String mPicUrl;
	
	private ArrayList<AllActions> mFavourite;
	private int mCompetitionCount;
	private int mNotificationCount;
	
	public UserInfo() {}
	
	@SuppressLint("UseValueOf")
	public UserInfo(UserInfo copyModel) {
		if (copyModel.mEmail != null) {
			this.mEmail = new String(copyModel.mEmail);
		}
		if (copyModel.mFname != null) {
			this.mFname = new String(copyModel.mFname);
		}
		if (copyModel.mLname != null) {
			this.mLname = new String(copyModel.mLname);
		}
		if (copyModel.mStreet != null) {
			this.mStreet = new String(copyModel.mStreet);
		}
		if (copyModel.mPsc != null) {
			this.mPsc = new String(copyModel.mPsc);
		}
		if (copyModel.mCity != null) {
			this.mCity= new String(copyModel.mCity);
		}
		if (copyModel.mPhone != null) {
			this.mPhone= new String(copyModel.mPhone);
		}
		if (copyModel.mBirthday != null) {
			this.mBirthday= new String(copyModel.mBirthday);
		}
		if (copyModel.mGender != null) {
			this.mGender= new String(copyModel.mGender);
		}
		if (copyModel.mPicUrl != null) {
			this.mPicUrl= new String(copyModel.mPicUrl);
		}

		// Only the reference is copied, so adding to or removing from the list through either
		// instance is visible in the other.
		if (copyModel.mFavourite != null) {
			this.mFavourite= copyModel.mFavourite;
		}
		
		// Counts are primitives and are always copied, giving 0 when the source never set them.
		this.mCompetitionCount = copyModel.mCompetitionCount;
		this.mNotificationCount = copyModel.mNotificationCount;
	}
		
	public String getUserEmail() {
		return mEmail;
	}
	
	public void setUserEmail(String mEmail) {
		this.mEmail = mEmail;
	}
	
	public String getFname() {
		return mFname;
	}
	
	public void setFname(String mFname) {
		this.mFname = mFname;
	}	
	
	public String getLname() {
		return mLname;
	}
	
	public void setLname(String mLname) {
		this.mLname = mLname;
	}
	public String getStreet() {
		return mStreet;
	}
	
	public void setStreet(String mStreet) {
		this.mStreet = mStreet;
	}
	
	public String getPsc() {
		return mPsc;
	}
	
	public void setPsc(String mPsc) {
		this.mPsc = mPsc;
	}
	
	public String getCity() {
		return mCity;
	}
	
	public void setCity(String mCity) {
		this.mCity = mCity;
	}
	
	public String getBirthday() {
		return mBirthday;
	}
	
	/**
	 * Stores the value as given; no date format is checked.
	 */
	public void setBirthday(String mBirth) {
		this.mBirthday = mBirth;
	}
	
	public String getGender() {
		return mGender;
	}
	
	public void setGender(String mGender) {
		this.mGender= mGender;
	}
	
	public String getPicUrl() {
		return mPicUrl;
	}
	
	public void setPicUrl(String mPicUrl) {
		this.mPicUrl= mPicUrl;
	}
	
	public String getPhone() {
		return mPhone;
	}
	
	public void setPhone(String mPhone) {
		this.mPhone= mPhone;
	}
	
	
	
	
	public int getNotificationCount() {
		return mNotificationCount;
	}
	
	public void setNotificationCount(int mNotificationCount) {
		this.mNotificationCount= mNotificationCount;
	}
	
	public int getCompetitionCount() {
		return mCompetitionCount;
	}
	
	public void setCompetitionCount(int mCompetitionCount) {
		this.mCompetitionCount= mCompetitionCount;
	}
	
	public ArrayList<AllActions> getFavourite() {
		// Returns the stored list itself, or null if none was set or copied, so callers must check
		// before iterating.
		return mFavourite;
	}
	
	public void setFavourite(ArrayList<AllActions> mFavourite) {
		// Keeps the caller's list without copying it.
		this.mFavourite= mFavourite;
	}
}
