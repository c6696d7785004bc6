package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cz.evverio.nolimits.activities.ContestActivity;
import cz.evverio.nolimits.activities.ContestDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContestTest extends BackendTest {

	/**
	 * Starts the detail screen for a position in the contest list, passed as the id_contest extra.
	 * It returns only once the sv_other scroll view exists and is visible, which the tests wait
	 * for before reading any field.
	 */
	private ContestDetailActivity openDetail(int position) throws Exception {
		Intent intent = new Intent().putExtra("id_contest", position);
		ContestDetailActivity activity = Robolectric.buildActivity(ContestDetailActivity.class, intent).setup().get();
		waitFor(() -> activity.findViewById(R.id.sv_other) != null
				&& activity.findViewById(R.id.sv_other).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void contestsAreListedAndOpeningAnUnseenOneCountsIt() throws Exception {
		signIn();
		// Set by hand so that the decrement on opening an unseen contest can be checked: 2 becomes
		// 1 below.
		Globals.contest_count = 2;
		ContestActivity contests = Robolectric.buildActivity(ContestActivity.class).setup().get();
		GridView grid = (GridView) contests.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// The server holds no view of this contest for the user yet, so the first entry arrives
		// unseen.
		assertFalse(Globals.con_dat.get(0).getSeen());

		// The tap marks the entry seen on the client at once, with no wait for a request. The
		// count drops from 2 to 1, and the detail screen is asked for with the list position, 0,
		// not with a contest id.
		grid.performItemClick(null, 0, 0);
		assertTrue(Globals.con_dat.get(0).getSeen());
		assertEquals(1, Globals.contest_count);
		Intent detail = nextStarted(contests);
		assertEquals(ContestDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("id_contest", -1));
	}

	@Test
	public void contestDetailShowsTheQuestionAndChoicesAndMarksItSeen() throws Exception {
		signIn();
		ContestDetailActivity detail = openDetail(0);
		// Position 0 of the list is the contest with id 1, as the seenContests check below shows.
		assertEquals("Kdo režíroval film Horská dráha?",
				((TextView) detail.findViewById(R.id.tv_contest_detail_question)).getText().toString());
		assertEquals("01.12.2026 - 31.12.2026", ((TextView) detail.findViewById(R.id.tv_contest_detail_date)).getText().toString());
		// The choices are in a RadioGroup that is the first child of rl_adding, and the seed
		// record gives it three of them.
		RadioGroup choices = (RadioGroup) ((android.view.ViewGroup) detail.findViewById(R.id.rl_adding)).getChildAt(0);
		assertEquals(3, choices.getChildCount());
		// The server marks the contest seen by its id, 1, while it answers the detail request.
		assertTrue(server.user(EMAIL).seenContests.contains(1L));
		assertWhollyOnScreen(detail.findViewById(R.id.tv_contest_detail_name));
		ScrollView details = (ScrollView) detail.findViewById(R.id.sv_other);
		// Scrolling to the bottom of the content checks that the send button can be brought wholly
		// on screen, not only that it exists.
		details.scrollTo(0, details.getChildAt(0).getHeight());
		assertWhollyOnScreen(detail.findViewById(R.id.btn_contest_detail_send));

		// a tap on the poster hides the details, a second one shows them again
		View poster = detail.findViewById(R.id.one);
		poster.performClick();
		// Lets the main looper run 600 ms of posted work before the visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, details.getVisibility());
		poster.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, details.getVisibility());

		// a position the contest list no longer holds
		Intent gone = new Intent().putExtra("id_contest", 2);
		ContestDetailActivity missing = Robolectric.buildActivity(ContestDetailActivity.class, gone).setup().get();
		waitFor(() -> missing.getString(R.string.no_data).equals(toast()));
	}

	@Test
	public void answerIsSentOnlyWhenChosenAndASecondOneIsRefused() throws Exception {
		signIn();
		ContestDetailActivity detail = openDetail(0);
		// With nothing checked, the client stops the send with the chose_answer toast, so no
		// request needs to be awaited.
		detail.findViewById(R.id.btn_contest_detail_send).performClick();
		assertEquals(detail.getString(R.string.chose_answer), toast());

		RadioGroup choices = (RadioGroup) ((android.view.ViewGroup) detail.findViewById(R.id.rl_adding)).getChildAt(0);
		((RadioButton) choices.getChildAt(0)).setChecked(true);
		detail.findViewById(R.id.btn_contest_detail_send).performClick();
		waitFor(() -> detail.getString(R.string.answer_send).equals(toast()));
		// The server stores the choice id, "11" for the first choice. Once the answer is accepted,
		// the send button is hidden.
		assertEquals("11", server.user(EMAIL).answers.get(1L));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_contest_detail_send).getVisibility());

		// the second contest is answered elsewhere while its screen is open
		ContestDetailActivity second = openDetail(1);
		RadioGroup secondChoices = (RadioGroup) ((android.view.ViewGroup) second.findViewById(R.id.rl_adding)).getChildAt(0);
		((RadioButton) secondChoices.getChildAt(1)).setChecked(true);
		// An answer put straight into the server record makes the server refuse the send, and the
		// screen shows the server's own refusal text.
		server.user(EMAIL).answers.put(2L, "21");
		second.findViewById(R.id.btn_contest_detail_send).performClick();
		waitFor(() -> "Na tuto soutěž jste již odpověděli.".equals(toast()));
		// The refused send leaves the earlier answer "21" in place.
		assertEquals("21", server.user(EMAIL).answers.get(2L));
	}
}
