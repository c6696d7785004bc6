/*
 * Builds the action-detail GET query from a category, an id and a news flag, and reads the answer
 * with ActionDetailParser.
 */
package cz.evverio.nolimits.client.request;

import cz.evverio.nolimits.client.parser.ActionDetailParser;
import cz.evverio.nolimits.client.response.Response;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks for one action of a category, with its news when news is true.
 */
public class ActionDetailRequest extends SimpleGetRequest<ActionDetailParser> {

	private String mCategory;
	/**
	 * Boxed, so it may be null.
	 */
	private Long mId;
	private boolean mNews;

	public ActionDetailRequest(String category, Long id, boolean news) {
		mCategory = category;
		mId = id;
		mNews = news;
	}

	@Override
	protected void addPairs(List<NameValuePair> pairs) {
		pairs.add(new BasicNameValuePair("action", "action-detail"));
		pairs.add(new BasicNameValuePair("category", mCategory));
		// String concatenation turns a null id into the text "null", so the query would then carry
		// id=null.
		pairs.add(new BasicNameValuePair("id", "" + mId));
		// The flag is sent as a digit, for example true gives news=1 and false gives news=0.
		pairs.add(new BasicNameValuePair("news", mNews ? "1" : "0"));
	}

	@Override
	protected ActionDetailParser createHandler() {
		return new ActionDetailParser();
	}

	@Override
	protected Response getResponse(ActionDetailParser handler) {
		return handler.getActions();
	}
}
