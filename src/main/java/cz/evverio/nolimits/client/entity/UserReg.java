/*
 * Holds registration data for a user: a boxed id, a token string, and email, first name, last name
 * and birth strings. Fields are set one by one through the setters or duplicated from another
 * instance by the copy constructor, which creates new objects for each non-null field and leaves
 * null ones null.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

public class UserReg{

	private Long mUserId; 
	private String mToken;
	private String mEmail;
	private String mFname;
	private String mLname;
	private String mBirth;
	
	/**
	 * Empty constructor
	 */
	
	public UserReg(){}
	
	/**
	 * Copy values from model 
	 * @param copyModel
	 */
	
	@SuppressLint("UseValueOf")
	public UserReg(UserReg copyModel) {
		if (copyModel.mUserId != null) {
			this.mUserId = new Long(copyModel.mUserId.longValue());
		}
		if (copyModel.mToken != null) {
			this.mToken = new String(copyModel.mToken);
		}
		if (copyModel.mEmail != null) {
			this.mEmail = new String(copyModel.mEmail);
		}
		if (copyModel.mFname != null) {
			this.mFname = new String(copyModel.mFname);
		}
		if (copyModel.mLname != null) {
			this.mLname = new String(copyModel.mLname);
		}
		if (copyModel.mBirth != null) {
			this.mBirth = new String(copyModel.mBirth);
		}
	}

	//Getters and setters.
	
	public long getUserId() {
		// Unboxes mUserId, so it throws NullPointerException until setUserId has run or an
		// instance with an id was copied.
		return mUserId;
	}
	
	public void setUserId(long mUserId){
		this.mUserId = mUserId;
	}
	
	public String getToken(){
		// Returned as stored; it is null if never set.
		return mToken;
	}
	
	public void setToken(String mToken){
		this.mToken = mToken;
	}
	
	public String getEmail(){
		return mEmail;
	}
	
	public void setEmail(String mEmail){
		this.mEmail = mEmail;
	}
	
	public String getFname(){
		return mFname;
	}
	
	public void setFname(String fName){
		this.mFname = fName;
	}
	
	public String getLname(){
		return mLname;
	}
	
	public void setLname(String lName){
		this.mLname = lName;
	}
	
	public String getBirth(){
		return mBirth;
	}
	
	public void setBirth(String mBirth){
		this.mBirth = mBirth;
	}

}
