package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cz.evverio.nolimits.activities.ActionProfileActivity;
import cz.evverio.nolimits.activities.NotificationActivity;
import cz.evverio.nolimits.activities.NotificationDetailActivity;
import cz.evverio.nolimits.client.entity.Notifications;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends BackendTest {

	@Test
	public void notificationsComeUnderMonthHeadersAndOpeningOneConfirmsIt() throws Exception {
		signIn();
		// Set by hand so that the drop by one on opening an unconfirmed notification can be
		// checked.
		Globals.notification_count = 3;
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		ListAdapter items = list.getAdapter();
		// Seven rows in all, month headers included. Headers are plain strings and entries are
		// Notifications objects.
		assertEquals(7, items.getCount());
		assertEquals("Prosinec", items.getItem(0));
		assertEquals("Listopad", items.getItem(3));
		assertEquals("Nový termín koncertu", ((Notifications) items.getItem(1)).getTitle());

		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted(activity);
		assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1L, detail.getLongExtra("id_notif", 0));
		// The entry is marked confirmed locally before the server request, which the test waits
		// for separately below.
		assertEquals("1", ((Notifications) items.getItem(1)).getConfirmed());
		assertEquals(2, Globals.notification_count);
		waitFor(() -> server.user(EMAIL).confirmed.contains(1L));

		// a month header opens nothing
		list.performItemClick(null, 0, 0);
		assertEquals(null, nextStarted(activity));
	}

	@Test
	public void notificationDetailShowsItAndOpensItsAction() throws Exception {
		signIn();
		// Notification 2 points to action 401 in category 3, which the button below opens.
		Intent intent = new Intent().putExtra("id_notif", 2L).putExtra("name", "Trailer je venku");
		NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.tw_notification_description) != null);
		assertEquals("Podívejte se na trailer k filmu Horská dráha.",
				((TextView) detail.findViewById(R.id.tw_notification_description)).getText().toString());
		assertEquals("02.12.2026", ((TextView) detail.findViewById(R.id.tw_notification_date)).getText().toString());

		detail.findViewById(R.id.btn_action_detail).performClick();
		Intent action = nextStarted(detail);
		assertEquals(ActionProfileActivity.class.getName(), action.getComponent().getClassName());
		assertEquals(401L, action.getLongExtra("id_action", 0));
		assertEquals(3, action.getIntExtra("id_category", -1));
		assertTrue(detail.getSupportActionBar().getTitle().equals("Trailer je venku"));

		// a notification that points to no action opens nothing
		Intent plain = new Intent().putExtra("id_notif", 4L).putExtra("name", "Vítejte v aplikaci");
		NotificationDetailActivity welcome = Robolectric.buildActivity(NotificationDetailActivity.class, plain).setup().get();
		waitFor(() -> welcome.findViewById(R.id.btn_action_detail) != null);
		welcome.findViewById(R.id.btn_action_detail).performClick();
		assertNull(nextStarted(welcome));
	}
}
