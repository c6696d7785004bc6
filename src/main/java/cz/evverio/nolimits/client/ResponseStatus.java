package cz.evverio.nolimits.client;

/**
 * HTTP status code and message of one call; code 0 and a null message when nothing was received.
 */
public class ResponseStatus {
	private int mStatusCode;
	private String mStatusMessage;

	public ResponseStatus(int statusCode, String statusMessage) {
		mStatusCode = statusCode;
		mStatusMessage = statusMessage;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}
}
