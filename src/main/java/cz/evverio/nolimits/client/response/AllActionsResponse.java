/*
 * Answer holding one category's actions as parsed into AllActions entries.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.AllActions;

import java.util.ArrayList;

public class AllActionsResponse extends Response {
	private ArrayList<AllActions> mAllActions;

	public ArrayList<AllActions> getAllActions() {
		return mAllActions;
	}

	public void setAllActions(ArrayList<AllActions> allActions) {
		mAllActions = allActions;
	}
}
