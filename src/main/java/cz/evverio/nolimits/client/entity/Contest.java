/*
 * Holds a contest summary entry: a boxed id, a title, two image link strings and a seen flag. The
 * copy constructor creates new objects for each non-null reference and copies the flag, so copying
 * an empty source yields an instance whose id is null and whose seen flag is false.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

public class Contest {

	private Long mContestId; 
	private String mTitle;
	private String mThumbUrl;
	private String mImgUrl;
	private boolean mSeen;

	/**
	 * Empty constructor
	 */
	public Contest(){}

	/**
	 * Copy values from model 
	 * @param copyModel
	 */
	@SuppressLint("UseValueOf")
	public Contest(Contest copyModel) {
		if (copyModel.mContestId != null) {
			this.mContestId = new Long(copyModel.mContestId.longValue());
		}
		if (copyModel.mTitle != null) {
			this.mTitle = new String(copyModel.mTitle);
		}
		if (copyModel.mThumbUrl != null) {
			this.mThumbUrl = new String(copyModel.mThumbUrl);
		}
		if (copyModel.mImgUrl != null) {
			this.mImgUrl = new String(copyModel.mImgUrl);
		}
		// The primitive flag has no null case and is always copied.
		this.mSeen = copyModel.mSeen;
	}


	//Getters and setters.

	public long getContestId() {
		// Throws NullPointerException on unboxing if the id was never set.
		return mContestId;
	}

	public void setContestId(long mContestId) {
		this.mContestId = mContestId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setThumbUrl(String mThumbUrl) {
		this.mThumbUrl = mThumbUrl;
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public void setImgUrl(String mImgUrl) {
		this.mImgUrl = mImgUrl;
	}


	public boolean getSeen() {
		return mSeen;
	}

	public void setSeen(boolean mSeen) {
		this.mSeen = mSeen;
	}
}
