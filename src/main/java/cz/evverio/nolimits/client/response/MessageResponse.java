package cz.evverio.nolimits.client.response;

/**
 * An answer made of one Message element: an empty message means the call succeeded, any other
 * text is the server's reason.
 */
public class MessageResponse extends Response {
	private String mMessage = "";

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}
}
