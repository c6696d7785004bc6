/*
 * Checks the film timetable in MovieDetailActivity and the cinema list and cinema programme
 * screens against the local server. names turns any list adapter into display strings, whether its
 * items are MovieDetail, Cinema or plain strings, so cinema rows, film rows and date dropdowns are
 * all checked with one helper. The date dropdown holds the week label and six other days. Choosing
 * an entry reloads the list and puts the day that was shown back into the dropdown. clickChild
 * turns an expandable group and child into the flat position a click needs.
 */
package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cz.evverio.nolimits.activities.CinemaActivity;
import cz.evverio.nolimits.activities.CinemasActivity;
import cz.evverio.nolimits.activities.MovieDetailActivity;
import cz.evverio.nolimits.client.entity.Cinema;
import cz.evverio.nolimits.client.entity.MovieDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CinemaTest extends BackendTest {

	/**
	 * Today in the dropdown's form: two-digit day and month with a four-digit year, joined by
	 * dots.
	 */
	private static final String TODAY = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());

	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Any item that is neither MovieDetail nor Cinema is cast to String, as the date
			// entries are.
			names.add(item instanceof MovieDetail ? ((MovieDetail) item).getCinemaName()
					: item instanceof Cinema ? ((Cinema) item).getTitle() : (String) item);
		}
		return names;
	}

	private static MovieDetailActivity openFilm(long id, String name) throws Exception {
		Intent intent = new Intent().putExtra("id_action", id).putExtra("category", 4).putExtra("name", name);
		MovieDetailActivity activity = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
		// The list gets an adapter once the timetable has arrived, so waiting for it marks loading
		// as done.
		waitFor(() -> ((ListView) activity.findViewById(R.id.listView1)).getAdapter() != null);
		return activity;
	}

	@Test
	public void filmShowsItsCinemasTodayAndInTheWholeWeekAndOpensACinema() throws Exception {
		MovieDetailActivity film = openFilm(401, "Horská dráha");
		ListView list = (ListView) film.findViewById(R.id.listView1);
		assertTrue(names(list.getAdapter()).contains("Cinema City Flóra"));

		// the dropdown offers the week label and the other six days of the week
		ListView dates = (ListView) film.findViewById(R.id.listViewDates);
		// Seven entries: the week label first, then six days, with today left out because it is
		// the day being shown.
		assertEquals(7, dates.getAdapter().getCount());
		String week = (String) dates.getAdapter().getItem(0);
		assertTrue(week.startsWith("TÝDEN"));
		assertTrue(!names(dates.getAdapter()).contains(TODAY));
		// Choosing the week shows three cinemas for the whole week and returns today to the
		// dropdown.
		dates.performItemClick(null, 0, 0);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(names(dates.getAdapter()).contains(TODAY));

		list.performItemClick(null, 0, 0);
		Intent cinema = nextStarted(film);
		assertEquals(CinemaActivity.class.getName(), cinema.getComponent().getClassName());
		// The first cinema row passes cinema id 1 and movieDetail 1 to CinemaActivity.
		assertEquals(1L, cinema.getLongExtra("cinemaId", 0));
		assertEquals(1, cinema.getIntExtra("movieDetail", 0));
	}

	@Test
	public void filmThatDoesNotPlayShowsTheNotPlayingText() throws Exception {
		// Film 403 has no showings, so the not-playing text is shown and the list is hidden.
		MovieDetailActivity film = openFilm(403, "Kinopremiéra soutěž");
		assertEquals(View.VISIBLE, film.findViewById(R.id.tw_not_playing).getVisibility());
		assertEquals(View.GONE, film.findViewById(R.id.listView1).getVisibility());
	}

	@Test
	public void cinemasComeInTwoGroupsAndOpenTheirProgramme() throws Exception {
		CinemasActivity cinemas = Robolectric.buildActivity(CinemasActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) cinemas.findViewById(R.id.listView1);
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// Two groups: the first, MULTIKINA V ČR, with two cinemas and the second with three.
		assertEquals(2, groups.getGroupCount());
		assertEquals("MULTIKINA V ČR", groups.getGroup(0));
		assertEquals(2, groups.getChildrenCount(0));
		assertEquals(3, groups.getChildrenCount(1));

		// The group must be expanded, since a child of a collapsed group has no flat list position
		// to click.
		list.expandGroup(0);
		clickChild(list, 0, 0);
		Intent intent = nextStarted(cinemas);
		CinemaActivity cinema = Robolectric.buildActivity(CinemaActivity.class, intent).setup().get();
		// The cinema name clicked in the list becomes the action bar title.
		assertEquals("Cinema City Flóra", cinema.getSupportActionBar().getTitle());
		ListView films = (ListView) cinema.findViewById(R.id.listView1);
		waitFor(() -> films.getAdapter() != null);
		assertTrue(names(films.getAdapter()).contains("Horská dráha"));

		ListView dates = (ListView) cinema.findViewById(R.id.listViewDates);
		dates.performItemClick(null, 0, 0);
		// The first dropdown entry narrows the programme to two films.
		waitFor(() -> films.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, films.getVisibility());
	}

	@Test
	public void cinemaWithoutProgrammeShowsTheNotPlayingText() throws Exception {
		// Cinema 5 has no programme on the server.
		Intent intent = new Intent().putExtra("cinemaId", 5L).putExtra("cinemaName", "Kino Ponrepo").putExtra("movieDetail", 1);
		CinemaActivity cinema = Robolectric.buildActivity(CinemaActivity.class, intent).setup().get();
		waitFor(() -> ((ListView) cinema.findViewById(R.id.listView1)).getAdapter() != null);
		assertEquals(View.VISIBLE, cinema.findViewById(R.id.tw_not_playing).getVisibility());
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// performItemClick takes a flat position, so the group and child are packed and then
		// mapped to one. The child view is made by the adapter, since no row has been laid out.
		long packed = ExpandableListView.getPackedPositionForChild(group, child);
		int flat = list.getFlatListPosition(packed);
		list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, false, null, list), flat, 0);
	}
}
