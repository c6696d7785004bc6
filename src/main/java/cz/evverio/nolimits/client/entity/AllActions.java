/*
 * Holds one action entry as a plain mutable data holder: an id, text and link strings, two flags,
 * a run time, a place and an integer type. Values are filled in through the setters or cloned from
 * another instance with the copy constructor, which creates fresh String and Long objects for each
 * non-null reference field and copies the primitives directly. The id is kept boxed, so it can be
 * null until it is set, even though its accessors take and return a primitive long.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

public class AllActions {

	/**
	 * Boxed, so a new instance, or a copy of one without an id, holds null here until setActionId
	 * runs.
	 */
	private Long mActionId; 
	private String mTitle;
	private String mThumbnailURL;
	private String mImageURL;
	private String mDescription;
	private String mShareURL;
	private String mDateFrom;
	private boolean mFavourite;
	private String mRunTime;

	private boolean mAdvert;
	private String mPlace;
	private int mType;

	private String mTrailerUrl;
	private String mTicketUrl;

	/**
	 * Empty constructor
	 */
	public AllActions(){}

	/**
	 * Copy values from model 
	 * @param copyModel
	 */
	@SuppressLint("UseValueOf")
	public AllActions(AllActions copyModel) {
		// A null field in the source is skipped and stays null in the copy, since no default is
		// assigned; only non-null references are duplicated.
		if (copyModel.mActionId != null) {
			this.mActionId = new Long(copyModel.mActionId.longValue());
		}
		if (copyModel.mTitle != null) {
			this.mTitle = new String(copyModel.mTitle);
		}
		if (copyModel.mThumbnailURL != null) {
			this.mThumbnailURL = new String(copyModel.mThumbnailURL);
		}
		if (copyModel.mImageURL != null) {
			this.mImageURL = new String(copyModel.mImageURL);
		}
		if (copyModel.mDescription != null) {
			this.mDescription = new String(copyModel.mDescription);
		}
		if (copyModel.mShareURL != null) {
			this.mShareURL = new String(copyModel.mShareURL);
		}
		if (copyModel.mDateFrom != null) {
			this.mDateFrom = new String(copyModel.mDateFrom);
		}
		if (copyModel.mRunTime != null) {
			this.mRunTime = new String(copyModel.mRunTime);
		}
		if (copyModel.mPlace != null) {
			this.mPlace = new String(copyModel.mPlace);
		}
		if (copyModel.mTrailerUrl != null) {
			this.mTrailerUrl = new String(copyModel.mTrailerUrl);
		}
		if (copyModel.mTicketUrl != null) {
			this.mTicketUrl = new String(copyModel.mTicketUrl);
		}
		// Primitive fields are copied by value with no null check, so copying a fresh instance
		// gives false, false and 0.
		this.mFavourite = copyModel.mFavourite;
		this.mAdvert = copyModel.mAdvert;
		this.mType = copyModel.mType;
	}


	//Getters and setters.

	public long getActionId() {
		// Unboxes mActionId and throws NullPointerException if neither setActionId nor a copy from
		// an instance with an id has run.
		return mActionId;
	}

	public void setActionId(long mActionId) {
		// The primitive argument is autoboxed, so the id is non-null after any call here.
		this.mActionId = mActionId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getThumbnailURL() {
		return mThumbnailURL;
	}

	public void setThumbnailURL(String mThumbnailURL) {
		this.mThumbnailURL = mThumbnailURL;
	}

	public String getImageURL() {
		return mImageURL;
	}

	public void setImageURL(String mImageURL) {
		this.mImageURL = mImageURL;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getShareURL() {
		return mShareURL;
	}

	public void setShareURL(String mShareURL) {
		this.mShareURL = mShareURL;
	}
	
	public String getDateFrom() {
		return mDateFrom;
	}

	public void setDateFrom(String mDateFrom) {
		this.mDateFrom = mDateFrom;
	}
	
	public boolean getFavourite() {
		return mFavourite;
	}

	public void setFavourite(boolean mFavourite) {
		this.mFavourite = mFavourite;
	}
	
	public boolean getAdvert() {
		return mAdvert;
	}

	public void setAdvert(boolean mAdvert) {
		this.mAdvert = mAdvert;
	}
	
	public String getRunTime() {
		return mRunTime;
	}

	public void setRunTime(String mRunTime) {
		this.mRunTime = mRunTime;
	}
	
	public String getPlace() {
		return mPlace;
	}
	
	public void setPlace(String mPlace) {
		this.mPlace = mPlace;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}
	
	public String getTrailerUrl() {
		return mTrailerUrl;
	}

	public void setTrailerUrl(String trailerUrl) {
		this.mTrailerUrl = trailerUrl;
	}
	
	public String getTicketUrl() {
		return mTicketUrl;
	}
	
	public void setTicketUrl(String mTicketUrl) {
		this.mTicketUrl = mTicketUrl;
	}
}
