/*
 * Answer holding the single Status of a contest entry.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.ContestStatus;

public class ContestStatusResponse extends Response {
	private ContestStatus mContestStatus;

	public ContestStatus getContestStatus() {
		return mContestStatus;
	}

	public void setContestStatus(ContestStatus contestStatus) {
		mContestStatus = contestStatus;
	}
}
