// Stand-in for the Facebook SDK's Graph API request (see Session): the "me" request answers with
// the session's user, or with null when the session is not open.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		callback.onCompleted(session.isOpened() ? session.getUser() : null, new Response());
	}
}
