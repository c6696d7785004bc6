/*
 * Holds one cinema entry: a boxed id, a name and a multiplex flag. The copy constructor duplicates
 * the id and name when they are non-null and copies the flag by value.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

public class Cinemas {

	private Long mCinemaId; 
	private String mName;
	private boolean mMultiplex;

	/**
	 * Empty constructor
	 */

	public Cinemas(){}

	/**
	 * Copy values from model 
	 * @param copyModel
	 */
	@SuppressLint("UseValueOf")
	public Cinemas(Cinemas copyModel) {
		if (copyModel.mCinemaId != null) {
			this.mCinemaId = new Long(copyModel.mCinemaId.longValue());
		}
		if (copyModel.mName != null) {
			this.mName = new String(copyModel.mName);
		}
		this.mMultiplex = copyModel.mMultiplex;
	}

	/*getters and setters*/

	public long getCinemaId() {
		// Unboxes mCinemaId and throws NullPointerException while it is still null.
		return mCinemaId;
	}

	public void setCinemaId(long mCinemaId) {
		this.mCinemaId = mCinemaId;
	}


	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}
	
	public void setMultiplex(boolean mMultiplex) {
		this.mMultiplex = mMultiplex;
	}
	
	public boolean getMultiplex() {
		return mMultiplex;
	}

}
