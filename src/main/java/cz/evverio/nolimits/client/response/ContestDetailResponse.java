/*
 * Answer holding a single parsed contest with its details.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.ContestDetail;

public class ContestDetailResponse extends Response {
	private ContestDetail mContestDetail;

	public ContestDetail getContestDetail() {
		return mContestDetail;
	}

	public void setContestDetail(ContestDetail contestDetail) {
		mContestDetail = contestDetail;
	}
}
