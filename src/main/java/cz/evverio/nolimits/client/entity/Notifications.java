/*
 * Holds one notification: a boxed id plus title, description, date, confirmed, action id and
 * category strings. Unlike the Long action id in AllActions, the action id here is kept as a
 * String and is never converted. The copy constructor creates new objects for each non-null field
 * and leaves null fields null.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

public class Notifications {

	private Long mNotificationId; 
	private String mTitle;
	private String mDescription;
	private String mDate;
	private String mConfirmed;
	/**
	 * Stored as text; no parsing or validation of it is done here.
	 */
	private String mActionId;
	private String mCategory;
	
	public Notifications() {}
	
	@SuppressLint("UseValueOf")
	public Notifications(Notifications copyModel) {
		// Only non-null fields are duplicated; a source with no id gives a copy whose id is still
		// null.
		if (copyModel.mNotificationId != null) {
			this.mNotificationId = new Long(copyModel.mNotificationId.longValue());
		}
		if (copyModel.mTitle != null) {
			this.mTitle = new String(copyModel.mTitle);
		}
		if (copyModel.mDescription != null) {
			this.mDescription = new String(copyModel.mDescription);
		}
		if (copyModel.mDate != null) {
			this.mDate = new String(copyModel.mDate);
		}
		if (copyModel.mConfirmed != null) {
			this.mConfirmed = new String(copyModel.mConfirmed);
		}
		if (copyModel.mActionId != null) {
			this.mActionId = new String(copyModel.mActionId);
		}
		if (copyModel.mCategory != null) {
			this.mCategory = new String(copyModel.mCategory);
		}
	}
	
	public long getNotificationId() {
		// Unboxes mNotificationId. This throws NullPointerException if setNotificationId was
		// never called and a copied source had no id.
		return mNotificationId;
	}
	
	public void setNotificationId(long mNotificationId) {
		// Autoboxed on store, after which getNotificationId no longer throws.
		this.mNotificationId = mNotificationId;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}
	
	public String getDate() {
		return mDate;
	}
	
	public void setDate(String mDate) {
		this.mDate = mDate;
	}
	
	public String getConfirmed() {
		return mConfirmed;
	}
	
	public void setConfirmed(String mConfirmed){
		this.mConfirmed = mConfirmed;
	}
	
	public void setActionId(String mActionId){
		this.mActionId = mActionId;
	}
	
	public String getActionId(){
		return mActionId;
	}
	
	public void setCategory(String mCategory){
		this.mCategory = mCategory;
	}
	
	public String getCategory() {
		return mCategory;
	}
	
	
	
	
}
