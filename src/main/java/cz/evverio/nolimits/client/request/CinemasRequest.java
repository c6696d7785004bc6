/*
 * Asks for the cinema list with a single action pair and reads the answer with CinemasParser into
 * a CinemasResponse.
 */
package cz.evverio.nolimits.client.request;

import cz.evverio.nolimits.client.parser.CinemasParser;
import cz.evverio.nolimits.client.response.Response;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks for every cinema, multiplexes and the others.
 */
public class CinemasRequest extends SimpleGetRequest<CinemasParser> {

	@Override
	protected void addPairs(List<NameValuePair> pairs) {
		// The request takes no parameters, so the query is always just action=cinema-list.
		pairs.add(new BasicNameValuePair("action", "cinema-list"));
	}

	@Override
	protected CinemasParser createHandler() {
		return new CinemasParser();
	}

	@Override
	protected Response getResponse(CinemasParser handler) {
		return handler.getCinemas();
	}
}
