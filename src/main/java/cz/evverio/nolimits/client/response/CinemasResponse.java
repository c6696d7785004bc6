/*
 * Answer holding the cinema list that CinemasParser builds.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.Cinemas;

import java.util.ArrayList;

public class CinemasResponse extends Response {
	private ArrayList<Cinemas> mCinemas;

	public ArrayList<Cinemas> getCinemas() {
		return mCinemas;
	}

	public void setCinemas(ArrayList<Cinemas> cinemas) {
		mCinemas = cinemas;
	}
}
