/*
 * Sends the lost-password GET with an e-mail and reads the Message answer into a LostPassResponse.
 */
package cz.evverio.nolimits.client.request;

import cz.evverio.nolimits.client.parser.MessageParser;
import cz.evverio.nolimits.client.response.LostPassResponse;
import cz.evverio.nolimits.client.response.Response;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server to send a new password to the given e-mail.
 */
public class LostPassRequest extends SimpleGetRequest<MessageParser> {

	private String mEmail;

	public LostPassRequest(String email) {
		mEmail = email;
	}

	@Override
	protected void addPairs(List<NameValuePair> pairs) {
		pairs.add(new BasicNameValuePair("action", "lost-password"));
		pairs.add(new BasicNameValuePair("email", mEmail));
	}

	@Override
	protected MessageParser createHandler() {
		// The generic MessageParser is given a LostPassResponse, so the listener receives that
		// class holding the trimmed Message text.
		return new MessageParser(new LostPassResponse());
	}

	@Override
	protected Response getResponse(MessageParser handler) {
		return handler.getResponse();
	}
}
