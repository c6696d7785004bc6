/*
 * Holds a status as a boxed id and a text, with a copy constructor that duplicates whichever of
 * the two is non-null.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

public class ContestStatus {

	private Long mId; 
	private String mText;
	
	public ContestStatus(){}
	
	@SuppressLint("UseValueOf")
	public ContestStatus(ContestStatus copyModel) {
		if (copyModel.mId != null) {
			this.mId = new Long(copyModel.mId.longValue());
		}
		if (copyModel.mText != null) {
			this.mText = new String(copyModel.mText);
		}
	}
	
	public long getStatusId() {
		// Unboxes mId and throws NullPointerException if no id was set.
		return mId;
	}
	
	public void setStatusId(long mId) {
		this.mId = mId;
	}
	
	public String getText() {
		return mText;
	}
	
	public void setText(String mText) {
		this.mText = mText;
	}
}
