package cz.evverio.nolimits.client.response;

/**
 * Base of every parsed answer. ApiCall marks it as an error when the HTTP status is 400 or more.
 */
public class Response {
	private boolean mError = false;
	private String mErrorType;
	private String mErrorMessage;

	public boolean isError() {
		return mError;
	}

	public void setError(boolean error) {
		mError = error;
	}

	public String getErrorType() {
		return mErrorType;
	}

	public void setErrorType(String errorType) {
		mErrorType = errorType;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		mErrorMessage = errorMessage;
	}
}
