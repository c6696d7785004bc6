/*
 * Pairs a choice string with an answer string; both are set in the constructor and can be replaced
 * through the setters, and neither is checked for null.
 */
package cz.evverio.nolimits.client.entity;

public class ContestAnswer{

	private String mChoice;
	private String mAnswer;
	
	public ContestAnswer(String choice, String answer) {
		mChoice = choice;
		mAnswer = answer;
	}
	
	/*
	 * Getters and setters
	 */
	
	public String getChoice(){
		return mChoice;
	}
	
	public void setChoice(String choice){
		this.mChoice = choice;
	}
	
	public String getAnswer(){
		return mAnswer;
	}
	
	public void setAnswer(String answer){
		this.mAnswer = answer;
	}
}
