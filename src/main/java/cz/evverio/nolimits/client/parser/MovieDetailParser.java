/*
 * Turns a movie-detail answer into a MovieDetailResponse. Each Cinema element adds one MovieDetail
 * to a list that the response holds by reference, and the Date element sets the week label and its
 * first and last day.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.MovieDetail;
import cz.evverio.nolimits.client.response.MovieDetailResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a MovieDetailResponse: a Cinema element per cinema that shows the film, and a Date
 * element with the week's label and range.
 */
public class MovieDetailParser extends DefaultHandler {

	private MovieDetailResponse mResponse = new MovieDetailResponse();
	/**
	 * Set on the response at the first Cinema element, so when no cinema shows the film the
	 * response's list stays unset.
	 */
	private ArrayList<MovieDetail> mDetails = new ArrayList<MovieDetail>();

	public MovieDetailResponse getMovieDetail() {
		return mResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("Cinema")) {
			MovieDetail detail = new MovieDetail();
			// Long.parseLong throws NumberFormatException when the id attribute is missing or not
			// a number.
			detail.setCinemaId(Long.parseLong(attributes.getValue("id")));
			detail.setCinemaName(attributes.getValue("name"));
			detail.setDescription(attributes.getValue("description"));
			mDetails.add(detail);
			mResponse.setMovieDetails(mDetails);
		} else if (localName.equals("Date")) {
			// If the answer has more than one Date element, each later one overwrites all three
			// values.
			mResponse.setWeek(attributes.getValue("cinemaweek"));
			mResponse.setFrom(attributes.getValue("datefrom"));
			mResponse.setTo(attributes.getValue("dateto"));
		}
	}
}
