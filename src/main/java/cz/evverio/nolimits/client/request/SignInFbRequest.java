/*
 * Sends a Facebook login GET with the user id and access token, and reads the User element into a
 * SignInFbResponse.
 */
package cz.evverio.nolimits.client.request;

import cz.evverio.nolimits.client.parser.UserRegParser;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.client.response.SignInFbResponse;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs in with a Facebook user id and access token. A user not yet registered gets id -1 and
 * token "1".
 */
public class SignInFbRequest extends SimpleGetRequest<UserRegParser> {

	private String mFbId;
	private String mFbToken;

	public SignInFbRequest(String fbId, String fbToken) {
		mFbId = fbId;
		mFbToken = fbToken;
	}

	@Override
	protected void addPairs(List<NameValuePair> pairs) {
		pairs.add(new BasicNameValuePair("action", "login-fb"));
		// Both values go into the query string as given, URL-encoded by SimpleGetRequest.
		pairs.add(new BasicNameValuePair("fb_uid", mFbId));
		pairs.add(new BasicNameValuePair("fb_authtoken", mFbToken));
	}

	@Override
	protected UserRegParser createHandler() {
		// The handler fills a SignInFbResponse rather than a plain UserRegResponse, so the
		// answer's class marks it as coming from this call.
		return new UserRegParser(new SignInFbResponse());
	}

	@Override
	protected Response getResponse(UserRegParser handler) {
		return handler.getUserReg();
	}
}
