package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.Cinema;

import java.util.ArrayList;

/**
 * One cinema's programme: the films it shows in the requested day or week.
 */
public class CinemaResponse extends WeekResponse {
	private ArrayList<Cinema> mCinema;

	public ArrayList<Cinema> getCinema() {
		return mCinema;
	}

	public void setCinema(ArrayList<Cinema> cinema) {
		mCinema = cinema;
	}
}
