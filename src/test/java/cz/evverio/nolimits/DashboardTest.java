package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cz.evverio.nolimits.activities.ActionDashboardActivity;
import cz.evverio.nolimits.activities.CinemasActivity;
import cz.evverio.nolimits.activities.DashboardActivity;
import cz.evverio.nolimits.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashboardTest extends BackendTest {

	/**
	 * The launcher is ready when p_adapter and p_adapters[4] exist and the first category holds
	 * its first page of 10. The controller is returned as well, because a test that pauses and
	 * resumes the activity needs it.
	 */
	private ActivityController<DashboardActivity> launcher() throws Exception {
		ActivityController<DashboardActivity> launcher = Robolectric.buildActivity(DashboardActivity.class).setup();
		waitFor(() -> Globals.p_adapter != null && Globals.p_adapters[4] != null && Globals.p_adapters[0].getCount() == 10);
		return launcher;
	}

	private DashboardActivity launch() throws Exception {
		return launcher().get();
	}

	/** The grid or list of a category: the launcher's content holds one per category. */
	static View content(DashboardActivity activity, int category) {
		// Relies on the layout: the activity's content view has one child, whose children are the
		// category views in order, so category 1 is child 0.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return content.getChildAt(category - 1);
	}

	@Test
	public void launcherShowsTheSixCategoriesAndOpensAPoster() throws Exception {
		DashboardActivity activity = launch();
		// Tab 3, the fourth one, is the cinema category.
		assertEquals(6, activity.getSupportActionBar().getTabCount());
		assertEquals("Kino", activity.getSupportActionBar().getTabAt(3).getText());
		assertEquals(2, Globals.p_adapters[1].getCount());
		assertEquals(2, Globals.p_adapters[4].getCount());
		assertEquals(5, Globals.a_dat4.size());
		// The cinema list shows 3 rows for the 5 films held in a_dat4.
		assertEquals(3, Globals.p_adapter.getCount());

		GridView theatre = (GridView) content(activity, 2);
		// Position 1 in the second category's grid opens the action with id 1, and the intent
		// carries id_category 1 for that grid.
		theatre.performItemClick(null, 1, 1);
		Intent detail = nextStarted(activity);
		assertEquals(ActionDashboardActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1L, detail.getLongExtra("id_action", -1));
		assertEquals(1, detail.getIntExtra("id_category", -1));

		// While signed out, menu item 0 leads to sign-in and item 3 leads to the cinema list.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(SignInActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		shadowOf(activity).clickMenuItem(3);
		assertEquals(CinemasActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void endOfACategoryLoadsTheNextPageUntilOneIsEmptyAndAgainAfterAReload() throws Exception {
		ActivityController<DashboardActivity> launcher = launcher();
		DashboardActivity activity = launcher.get();
		GridView music = (GridView) content(activity, 1);
		// Selecting item 9, the last of the first page of 10, makes the grid ask for the next
		// page. The seed data has 2 more actions, so both the list and the adapter grow to 12.
		music.setSelection(9);
		waitFor(() -> Globals.a_dat1.size() == 12 && Globals.p_adapters[0].getCount() == 12);
		// Reaching item 11 asks again, but that page is empty. The idles and the short sleep give
		// any request time to come back, and the size must stay at 12.
		music.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, Globals.a_dat1.size());
		assertEquals("Hip hop jam", Globals.a_dat1.get(11).action_name);

		// a sign-in reloads the first 10; back on the launcher, the end of the category pages again
		Globals.a_dat1.subList(10, 12).clear();
		launcher.pause().resume();
		music.setSelection(9);
		waitFor(() -> Globals.a_dat1.size() == 12);
	}

	@Test
	public void posterFavouriteIsSetAndClearedAndSignedOutOpensSignIn() throws Exception {
		DashboardActivity signedOut = launch();
		// While signed out, the favourite button of a cinema row does not call the server; it
		// opens sign-in instead.
		View cinemaRow = Globals.p_adapter.getView(0, null, (ListView) content(signedOut, 4));
		cinemaRow.findViewById(R.id.btn_dashboard_fav).performClick();
		assertEquals(SignInActivity.class.getName(), nextStarted(signedOut).getComponent().getClassName());

		signIn();
		DashboardActivity activity = launch();
		// signed in, the launcher also stores the user's counts
		waitFor(() -> Globals.contest_count == 2 && Globals.notification_count == 4);
		GridView music = (GridView) content(activity, 1);
		View cell = Globals.p_adapters[0].getView(0, null, music);
		// The first click adds action 101 as a favourite, both on the server and on the local
		// entry, and the toast shows the confirmation text.
		cell.findViewById(R.id.btn_dashboard_fav).performClick();
		waitFor(() -> "Odběr novinek přihlášen.".equals(toast()));
		assertTrue(server.user(EMAIL).favourites.contains(101L));
		assertTrue(Globals.a_dat1.get(0).favourite);

		// Clicking the same view again removes the favourite, which leaves the server set empty.
		cell.findViewById(R.id.btn_dashboard_fav).performClick();
		waitFor(() -> "Odběr novinek odhlášen.".equals(toast()));
		assertTrue(server.user(EMAIL).favourites.isEmpty());
	}

	@Test
	public void cinemaAdvertAsksBeforeOpeningItsLinkAndABadLinkIsSaid() throws Exception {
		DashboardActivity activity = launch();
		ListView films = (ListView) content(activity, 4);
		// The first poster of row 1 is an advert. It shows the question1 dialog before opening
		// anything, and the positive button opens its www link.
		Globals.p_adapter.getView(1, null, films).findViewById(R.id.iw_dashboard_poster).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.question1), shadowOf(question).getMessage());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://advert.example/kino", nextStarted(activity).getDataString());

		// The advert in row 2 has a link that cannot be opened, and this is reported with the
		// bad_link toast.
		Globals.p_adapter.getView(2, null, films).findViewById(R.id.iw_dashboard_poster).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.bad_link), toast());

		// The second poster of row 0 is a film, and it opens that film's detail with id_category
		// 3.
		Globals.p_adapter.getView(0, null, films).findViewById(R.id.iw_dashboard_poster1).performClick();
		Intent detail = nextStarted(activity);
		assertEquals(1L, detail.getLongExtra("id_action", -1));
		assertEquals(3, detail.getIntExtra("id_category", -1));

		// a reload leaves fewer films than rows: a row hidden for that, recycled, shows an advert again
		View row = Globals.p_adapter.getView(2, null, films);
		// a_dat4 is cut from 5 films to 3 without telling the adapter, so row 2 comes out with its
		// poster frame hidden. When that same view is reused for row 1, getView must make the
		// frame and the advert poster visible again.
		Globals.a_dat4.subList(3, 5).clear();
		assertEquals(View.GONE, Globals.p_adapter.getView(2, row, films).findViewById(R.id.fl_dashboard_poster).getVisibility());
		Globals.p_adapter.getView(1, row, films);
		assertEquals(View.VISIBLE, row.findViewById(R.id.fl_dashboard_poster).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iw_dashboard_poster).getVisibility());
	}
}
