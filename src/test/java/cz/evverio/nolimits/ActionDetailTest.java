/*
 * Opens the action detail screens against the local server and checks what they fetch, show and
 * start. open builds ActionDashboardActivity from a position and a category index. It waits until
 * the sv_other view is visible as the sign that loading has finished, then checks that the name is
 * shown without clipping. Globals persist between opens within one test: the first open fills the
 * category list and the next is served from it. Favourite toggling is checked on the server's user
 * record, in the category list and in Globals.f_dat.
 */
package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.evverio.nolimits.activities.ActionDashboardActivity;
import cz.evverio.nolimits.activities.ActionProfileActivity;
import cz.evverio.nolimits.activities.MovieDetailActivity;
import cz.evverio.nolimits.activities.NotificationDetailActivity;
import cz.evverio.nolimits.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ActionDetailTest extends BackendTest {

	/** Opens the detail as a poster tap does: position in the category and the category - 1. */
	private ActionDashboardActivity open(int category, long position, String name) throws Exception {
		Intent intent = new Intent().putExtra("id_action", position).putExtra("id_category", category);
		ActionDashboardActivity activity = Robolectric.buildActivity(ActionDashboardActivity.class, intent).setup().get();
		// sv_other may not exist yet or may still be hidden. The null check comes first so the
		// wait does not throw while the layout is being built.
		waitFor(() -> activity.findViewById(R.id.sv_other) != null
				&& activity.findViewById(R.id.sv_other).getVisibility() == View.VISIBLE);
		TextView shownName = (TextView) activity.findViewById(R.id.tv_action_dashboard_name);
		assertEquals(name, shownName.getText().toString());
		assertWhollyOnScreen(shownName);
		return activity;
	}

	@Test
	public void detailFetchesAnUnloadedCategoryThenShowsNewsAndTickets() throws Exception {
		open(0, 0, "Jazz na Vltavě");
		// Opening an unloaded category fetches it, and the list then holds 12 actions, more than
		// the 10 that a sign-in loads.
		assertEquals(12, Globals.a_dat1.size());

		// The second open is served from the loaded list. Its news section has one entry, and of
		// the two button lines only the second is shown.
		ActionDashboardActivity detail = open(0, 0, "Jazz na Vltavě");
		ViewGroup news = (ViewGroup) detail.findViewById(R.id.rl_adding_news);
		assertEquals(1, news.getChildCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_line_two).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_line_one).getVisibility());

		// a sign-in has cut the category back to its first 10: a later position fetches it anew
		Globals.a_dat1.subList(10, 12).clear();
		// Position 11 lies past the 10 items kept, so the detail fetches the category again. The
		// list is back at 12, with Hip hop jam at index 11.
		open(0, 11, "Hip hop jam");
		assertEquals(12, Globals.a_dat1.size());
		assertEquals("Hip hop jam", Globals.a_dat1.get(11).action_name);
	}

	@Test
	public void favouriteIsSetAndClearedAndSignedOutOpensSignIn() throws Exception {
		ActionDashboardActivity signedOut = open(0, 1, "Rockový maraton");
		// Signed out, the favourite button starts SignInActivity instead of calling the server.
		signedOut.findViewById(R.id.btn_action_dashboard_fav).performClick();
		assertEquals(SignInActivity.class.getName(), nextStarted(signedOut).getComponent().getClassName());

		signIn();
		ActionDashboardActivity detail = open(0, 1, "Rockový maraton");
		View fav = detail.findViewById(R.id.btn_action_dashboard_fav);
		// The first tap adds action 102 (position 1) on the server, marks it in the category list
		// and adds one entry to f_dat. The second tap undoes all three.
		fav.performClick();
		waitFor(() -> detail.getString(R.string.news_add).equals(toast()));
		assertTrue(server.user(EMAIL).favourites.contains(102L));
		assertTrue(Globals.a_dat1.get(1).favourite);
		assertEquals(1, Globals.f_dat.size());

		fav.performClick();
		waitFor(() -> detail.getString(R.string.news_remove).equals(toast()));
		assertTrue(server.user(EMAIL).favourites.isEmpty());
		assertEquals(0, Globals.f_dat.size());

		// a favourite the server marks while the user's favourites were never loaded
		server.user(EMAIL).favourites.add(103L);
		// With f_dat null and the category list empty, the screen refetches the category, and the
		// server marks 103 as favourite there. A tap must therefore remove the favourite rather
		// than add it.
		Globals.f_dat = null;
		Globals.a_dat1.clear();
		ActionDashboardActivity marked = open(0, 2, "Komorní večer");
		// Clearing earlier toasts stops the news_remove toast from the previous tap from
		// satisfying the wait.
		ShadowToast.reset();
		marked.findViewById(R.id.btn_action_dashboard_fav).performClick();
		waitFor(() -> marked.getString(R.string.news_remove).equals(toast()));
		assertTrue(server.user(EMAIL).favourites.isEmpty());
		assertFalse(Globals.a_dat1.get(2).favourite);
	}

	@Test
	public void shareTicketsTrailerTimetableAndNewsOpenTheirTargets() throws Exception {
		signIn();
		open(0, 0, "Jazz na Vltavě");
		ActionDashboardActivity concert = open(0, 0, "Jazz na Vltavě");
		concert.findViewById(R.id.btn_action_share_dashboard_two).performClick();
		Intent chooser = nextStarted(concert);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text is the server address followed by /akce/ and the action id 101.
		assertEquals(server.address() + "/akce/101",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		concert.findViewById(R.id.btn_action_ticket).performClick();
		assertEquals("http://tickets.example/101", nextStarted(concert).getDataString());
		((ViewGroup) concert.findViewById(R.id.rl_adding_news)).getChildAt(0).performClick();
		Intent news = nextStarted(concert);
		assertEquals(NotificationDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(1L, news.getLongExtra("id_notif", 0));

		// Category 3 holds films. The date line shows only the year, the trailer row opens the
		// trailer link, and the timetable button passes film id 401 to MovieDetailActivity.
		open(3, 0, "Horská dráha");
		ActionDashboardActivity film = open(3, 0, "Horská dráha");
		assertEquals("2026", ((TextView) film.findViewById(R.id.tv_action_dashboard_date)).getText().toString());
		film.findViewById(R.id.rl_trailer).performClick();
		assertEquals("http://trailers.example/401", nextStarted(film).getDataString());
		film.findViewById(R.id.btn_action_cinema_dashboard).performClick();
		Intent timetable = nextStarted(film);
		assertEquals(MovieDetailActivity.class.getName(), timetable.getComponent().getClassName());
		assertEquals(401L, timetable.getLongExtra("id_action", 0));
	}

	@Test
	public void actionProfileShowsTheActionById() throws Exception {
		// ActionProfileActivity is given the action id 402 itself rather than a position. It shows
		// the runtime with " min" appended and puts the name in the action bar.
		Intent intent = new Intent().putExtra("id_action", 402L).putExtra("id_category", 3);
		ActionProfileActivity activity = Robolectric.buildActivity(ActionProfileActivity.class, intent).setup().get();
		waitFor(() -> activity.findViewById(R.id.sv_other) != null
				&& activity.findViewById(R.id.sv_other).getVisibility() == View.VISIBLE);
		assertEquals("Poslední let", ((TextView) activity.findViewById(R.id.tv_action_profile_name)).getText().toString());
		assertEquals("118 min", ((TextView) activity.findViewById(R.id.tv_action_profile_length)).getText().toString());
		assertEquals("2026", ((TextView) activity.findViewById(R.id.tv_action_profile_date)).getText().toString());
		assertEquals("Poslední let", activity.getSupportActionBar().getTitle());
		assertWhollyOnScreen(activity.findViewById(R.id.tv_action_profile_name));
	}
}
