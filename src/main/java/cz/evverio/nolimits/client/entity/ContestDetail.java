/*
 * Holds the full data for one contest: id, title, description, question, a list of ContestAnswer
 * entries, an answered string, a date and a help text. The copy constructor duplicates each
 * non-null field. The answer list becomes a new ArrayList holding the same ContestAnswer objects,
 * so adding or removing entries in the copy leaves the source list alone, while setChoice or
 * setAnswer on a shared element is seen through both instances.
 */
package cz.evverio.nolimits.client.entity;

import android.annotation.SuppressLint;

import java.util.ArrayList;

public class ContestDetail {

	private Long mContestId; 
	private String mTitle;
	private String mDescription;
	private String mQuestion;
	private ArrayList<ContestAnswer> mAnswers;
	private String mAnswered;
	private String mDate;
	private String mHelp;

	/**
	 * Empty constructor
	 */
	public ContestDetail(){}

	/**
	 * Copy values from model 
	 * @param copyModel
	 */
	@SuppressLint("UseValueOf")
	public ContestDetail(ContestDetail copyModel) {
		if (copyModel.mContestId != null) {
			this.mContestId = new Long(copyModel.mContestId.longValue());
		}
		if (copyModel.mTitle != null) {
			this.mTitle = new String(copyModel.mTitle);
		}
		if (copyModel.mDescription != null) {
			this.mDescription = new String(copyModel.mDescription);
		}
		if (copyModel.mQuestion != null) {
			this.mQuestion = new String(copyModel.mQuestion);
		}
		if (copyModel.mAnswers != null) {
			this.mAnswers = new ArrayList<ContestAnswer>(copyModel.mAnswers);
		}
		if (copyModel.mAnswered != null) {
			this.mAnswered = new String(copyModel.mAnswered);
		}
		if (copyModel.mDate != null) {
			this.mDate = new String(copyModel.mDate);
		}
		if (copyModel.mHelp != null) {
			this.mHelp = new String(copyModel.mHelp);
		}
	}


	//Getters and setters.

	public long getContestId() {
		// Throws NullPointerException on unboxing until an id has been set.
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
	
	public String getQuestion() {
		return mQuestion;
	}
	
	public void setQuestion(String mQuestion) {
		this.mQuestion = mQuestion;
	}

	public ArrayList<ContestAnswer> getAnswers() {
		// Returns the stored list itself, so a caller that modifies it changes this instance's
		// answers.
		return mAnswers;
	}
	
	public void setAnswers(ArrayList<ContestAnswer> mAnswers) {
		// Stores the caller's list without copying it, so later changes made by the caller show up
		// here.
		this.mAnswers = mAnswers;
	}
	
	public String getAnswered() {
		return mAnswered;
	}
	
	public void setAnswered(String mAnswered) {
		this.mAnswered = mAnswered;
	}

	public String getDate() {
		return mDate;
	}
	
	public void setDate(String mDate) {
		this.mDate = mDate;
	}
	
	public String getHelp() {
		return mHelp;
	}
	
	public void setHelp(String mHelp) {
		this.mHelp= mHelp;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public void setDescription(String mDescription) {
		this.mDescription= mDescription;
	}
}
