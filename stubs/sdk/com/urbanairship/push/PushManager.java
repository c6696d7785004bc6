// Stand-in for the Urban Airship push SDK, which cannot be had here: it keeps the alias and the
// enabled flag the app sets and delivers no push messages.
package com.urbanairship.push;

public final class PushManager {

	private static final PushManager SHARED = new PushManager();
	private static boolean sEnabled;

	private String mAlias;

	public static PushManager shared() {
		return SHARED;
	}

	public static void enablePush() {
		sEnabled = true;
	}

	public void setAlias(String alias) {
		mAlias = alias;
	}
}
