/*
 * Builds the movie-detail GET query from a category, a film id and an optional day, and reads the
 * answer with MovieDetailParser.
 */
package cz.evverio.nolimits.client.request;

import cz.evverio.nolimits.client.parser.MovieDetailParser;
import cz.evverio.nolimits.client.response.Response;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks where a film plays on a day (dd.MM.yyyy), or in the whole week when date is null.
 */
public class MovieDetailRequest extends SimpleGetRequest<MovieDetailParser> {

	private String mCategory;
	/**
	 * A primitive long, so it always formats as digits, for example 42 gives id=42.
	 */
	private long mId;
	private String mDate;

	public MovieDetailRequest(String category, long id, String date) {
		mCategory = category;
		mId = id;
		mDate = date;
	}

	@Override
	protected void addPairs(List<NameValuePair> pairs) {
		pairs.add(new BasicNameValuePair("action", "movie-detail"));
		pairs.add(new BasicNameValuePair("category", mCategory));
		pairs.add(new BasicNameValuePair("id", "" + mId));
		// A null date adds no date pair at all, not an empty one.
		if (mDate != null) {
			pairs.add(new BasicNameValuePair("date", mDate));
		}
	}

	@Override
	protected MovieDetailParser createHandler() {
		return new MovieDetailParser();
	}

	@Override
	protected Response getResponse(MovieDetailParser handler) {
		return handler.getMovieDetail();
	}
}
