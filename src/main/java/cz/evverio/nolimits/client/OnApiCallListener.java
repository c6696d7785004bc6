package cz.evverio.nolimits.client;

import cz.evverio.nolimits.client.response.Response;

/**
 * Receives the outcome of an ApiCall on the main thread.
 */
public interface OnApiCallListener {
	/**
	 * The answer was parsed. For an HTTP status of 400 or more the response is marked as an error.
	 */
	void onApiCallRespond(ApiCall call, ResponseStatus status, Response response);

	/**
	 * No answer could be read (parseFail false) or the answer did not parse (parseFail true).
	 */
	void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail);
}
