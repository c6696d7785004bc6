/*
 * Answer holding a list of parsed contests.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.Contest;

import java.util.ArrayList;

public class ContestResponse extends Response {
	private ArrayList<Contest> mContests;

	public ArrayList<Contest> getContests() {
		return mContests;
	}

	public void setContests(ArrayList<Contest> contests) {
		mContests = contests;
	}
}
