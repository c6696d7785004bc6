// Stand-in for the Facebook login SDK, a sign-in service that cannot be had here. No account is
// ever asked for: a session opens only for the user that a test's own call to setSignedInUser has
// set; otherwise it ends closed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static GraphUser sUser;
	private static String sAccessToken;
	private static Session sActive;

	private final SessionState mState;
	private final GraphUser mUser;
	private final String mAccessToken;

	private Session(SessionState state, GraphUser user, String accessToken) {
		mState = state;
		mUser = user;
		mAccessToken = accessToken;
	}

	/**
	 * For tests only: the user that the next login opens a session for, or null for none.
	 */
	public static void setSignedInUser(GraphUser user, String accessToken) {
		sUser = user;
		sAccessToken = accessToken;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (sUser != null) {
			sActive = new Session(SessionState.OPENED, sUser, sAccessToken);
		} else {
			sActive = new Session(SessionState.CLOSED_LOGIN_FAILED, null, null);
		}
		callback.call(sActive, sActive.mState, null);
		return sActive;
	}

	public static Session getActiveSession() {
		if (sActive == null) {
			sActive = new Session(SessionState.CLOSED_LOGIN_FAILED, null, null);
		}
		return sActive;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	GraphUser getUser() {
		return mUser;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
