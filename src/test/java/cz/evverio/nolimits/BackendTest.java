/*
 * Base of the screen tests. Before every test it starts a BackendServer on port 0 and sets its
 * address as the ApiCall server property, so the app's requests go to it. Every Globals list,
 * count and adapter is also replaced, so loaded data or a signed-in state never carries from one
 * test to the next. After each test the server is stopped, the property cleared and the
 * ImageLoader instance destroyed. The helpers read the toasts and started intents that Robolectric
 * records, and waitFor is how tests await background replies.
 */
package cz.evverio.nolimits;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import cz.evverio.nolimits.adapters.PosterAdapter_dashboard;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.Contest;
import cz.evverio.nolimits.client.entity.Notifications;
import cz.evverio.nolimits.entity.Action_data;
import cz.evverio.nolimits.entity.Cinemas_data;
import cz.evverio.nolimits.entity.Profile_data;
import cz.evverio.nolimits.server.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in on a free port of 127.0.0.1, points the app at it and starts every
 * test signed out with empty Globals.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	/**
	 * Login of the user the server is seeded with; the account tests expect this user to have id 1
	 * and first name Jan.
	 */
	protected static final String EMAIL = "jan.novak@example.cz";
	protected static final String PASSWORD = "heslo123";

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		System.setProperty(ApiCall.SERVER_PROPERTY, server.address());
		// Id -1 with empty strings is the signed-out profile. A new object also drops any photoD
		// left from a previous test.
		Globals.p_dat = new Profile_data(-1L, "", "", "", "", "", "", "", "", "", "", "", 0, 0);
		Globals.f_dat = new ArrayList<AllActions>();
		Globals.a_dat1 = new ArrayList<Action_data>();
		Globals.a_dat2 = new ArrayList<Action_data>();
		Globals.a_dat3 = new ArrayList<Action_data>();
		Globals.a_dat4 = new ArrayList<Action_data>();
		Globals.a_dat5 = new ArrayList<Action_data>();
		Globals.a_dat6 = new ArrayList<Action_data>();
		Globals.c_dat = new ArrayList<Cinemas_data>();
		Globals.cm_dat = new ArrayList<Cinemas_data>();
		Globals.con_dat = new ArrayList<Contest>();
		Globals.n_dat = new ArrayList<Notifications>();
		Globals.notification_count = 0;
		Globals.contest_count = 0;
		Globals.p_adapter = null;
		// Five empty slots: each element is null until an adapter is stored.
		Globals.p_adapters = new PosterAdapter_dashboard[5];
		Globals.fav_adapter = null;
		Globals.con_adapter = null;
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty(ApiCall.SERVER_PROPERTY);
		// getInstance hands out a shared loader, so it is destroyed here rather than carried into
		// the next test.
		ImageLoader.getInstance().destroy();
	}

	/** Signs the seeded user in as a saved login: Globals, preferences and the stand-in share a token. */
	protected void signIn() {
		BackendServer.User user = server.user(EMAIL);
		// A fixed token replaces the server's, so requests carrying it are accepted without a
		// sign-in request. commit writes the preferences at once, before any activity reads them.
		user.token = "test-token";
		Globals.p_dat.id = user.id;
		Globals.p_dat.token = user.token;
		RuntimeEnvironment.getApplication().getSharedPreferences("LoginInfo", 0).edit()
				.putLong("id", user.id).putString("token", user.token).commit();
	}

	protected static String toast() {
		// Null when no toast has been shown yet.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The view is on the screen with its whole height: no parent or scroll clips it. */
	protected static void assertWhollyOnScreen(View view) {
		// Idling first lets the pending layout finish, so the sizes read below are current.
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		// getGlobalVisibleRect returns false when nothing of the view is visible. An equal height
		// means neither the top nor the bottom is cut off.
		assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
	}

	/** Runs the main looper until the condition holds; background calls answer through it. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round runs 10 ms of main-looper time and then sleeps 5 ms of real time so
		// background threads progress. After 10 s the test fails, quoting the last toast to show
		// what the screen reported.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in 10 s; last toast: " + toast());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
	}
}
