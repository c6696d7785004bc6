/*
 * Sends the e-mail login GET and reads the User element into a plain UserRegResponse.
 */
package cz.evverio.nolimits.client.request;

import cz.evverio.nolimits.client.parser.UserRegParser;
import cz.evverio.nolimits.client.response.Response;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs in with e-mail and the MD5 of the password. The answer is a UserRegResponse.
 */
public class SignInRequest extends SimpleGetRequest<UserRegParser> {

	private String mEmail;
	private String mPassword;

	public SignInRequest(String email, String password) {
		mEmail = email;
		mPassword = password;
	}

	@Override
	protected void addPairs(List<NameValuePair> pairs) {
		pairs.add(new BasicNameValuePair("action", "login"));
		pairs.add(new BasicNameValuePair("email", mEmail));
		// The password is sent exactly as passed, because no hashing happens in this class, so the
		// caller must supply the digest.
		pairs.add(new BasicNameValuePair("password", mPassword));
	}

	@Override
	protected UserRegParser createHandler() {
		return new UserRegParser();
	}

	@Override
	protected Response getResponse(UserRegParser handler) {
		return handler.getUserReg();
	}
}
