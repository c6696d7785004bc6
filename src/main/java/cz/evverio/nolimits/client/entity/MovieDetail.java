/*
 * Holds a cinema id and name together with a description string. The copy constructor duplicates
 * each non-null field and leaves null ones null in the copy.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

public class MovieDetail {

	private Long mCinemaId;
	private String mCinemaName;
	private String mDescription;

	/**
	 * Empty constructor
	 */
	public MovieDetail(){}

	/**
	 * Copy values from model 
	 * @param copyModel
	 */
	@SuppressLint("UseValueOf")
	public MovieDetail(MovieDetail copyModel) {
		if (copyModel.mCinemaId != null) {
			this.mCinemaId = new Long(copyModel.mCinemaId.longValue());
		}
		if (copyModel.mCinemaName != null) {
			this.mCinemaName = new String(copyModel.mCinemaName);
		}
		if (copyModel.mDescription != null) {
			this.mDescription = new String(copyModel.mDescription);
		}
	}

	/*
	 * Getters and setters
	 */

	public long getCinemaId(){
		// Returns the boxed id as a primitive long, which throws NullPointerException when
		// mCinemaId is still null.
		return mCinemaId;
	}

	public void setCinemaId(long cinemaId){
		// Autoboxes the argument, so the id is non-null after this call.
		this.mCinemaId = cinemaId;
	}

	public String getCinemaName(){
		return mCinemaName;
	}

	public void setCinemaName(String cinemaName){
		this.mCinemaName = cinemaName;
	}

	public String getDescription(){
		return mDescription;
	}

	public void setDescription(String description){
		this.mDescription = description;
	}
}
