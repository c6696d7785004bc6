package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.MovieDetail;

import java.util.ArrayList;

/**
 * Where one film plays in the requested day or week.
 */
public class MovieDetailResponse extends WeekResponse {
	private ArrayList<MovieDetail> mMovieDetails;

	public ArrayList<MovieDetail> getMovieDetails() {
		return mMovieDetails;
	}

	public void setMovieDetails(ArrayList<MovieDetail> movieDetails) {
		mMovieDetails = movieDetails;
	}
}
