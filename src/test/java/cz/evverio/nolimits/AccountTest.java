/*
 * Drives the account screens through Robolectric against the local BackendServer that BackendTest
 * starts: sign-in by e-mail and by Facebook, registration, lost and changed passwords, the profile
 * with its favourites, sign-out and profile editing. Each test builds an activity, fills fields
 * with type and clicks buttons. Checks made before any request are asserted straight from the
 * latest toast. Answers that come from a background call are awaited with waitFor, which runs the
 * main looper. Results are checked in three places that must agree: the server's user record,
 * Globals.p_dat and the LoginInfo shared preferences.
 */
package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import cz.evverio.nolimits.activities.ChangePassActivity;
import cz.evverio.nolimits.activities.EditProfileActivity;
import cz.evverio.nolimits.activities.LostPassActivity;
import cz.evverio.nolimits.activities.ProfileActivity;
import cz.evverio.nolimits.activities.RegistrationActivity;
import cz.evverio.nolimits.activities.SignInActivity;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.server.BackendServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends BackendTest {

	/**
	 * The cast to TextView also covers the EditText fields, since EditText extends TextView.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ProfileActivity openProfile() throws Exception {
		// Signing in first gives the profile screen a saved id and token before it is created.
		signIn();
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		// BackendTest resets fname to an empty string, so a non-empty first name means the user's
		// data has arrived.
		waitFor(() -> !Globals.p_dat.fname.equals(""));
		return profile;
	}

	@Test
	public void signInWithEmailAndPasswordSavesTheLoginAndLoadsTheCategories() throws Exception {
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		type(activity, R.id.et_login_mail_fill, EMAIL);
		// Any password other than PASSWORD is refused by the server, and that answer comes
		// asynchronously, so its error toast is waited for rather than asserted.
		type(activity, R.id.et_login_pass_fill, "spatne");
		activity.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "Nesprávný e-mail nebo heslo.".equals(toast()));

		type(activity, R.id.et_login_pass_fill, PASSWORD);
		activity.findViewById(R.id.btn_login).performClick();
		// A successful sign-in finishes the activity. By then the id, the token saved under
		// LoginInfo, the first name and ten actions of the first category must all be in place.
		waitFor(activity::isFinishing);
		assertEquals(1L, Globals.p_dat.id);
		assertEquals(server.user(EMAIL).token, activity.getSharedPreferences("LoginInfo", 0).getString("token", ""));
		assertEquals("Jan", Globals.p_dat.fname);
		assertEquals(10, Globals.a_dat1.size());

		// signed in, but the categories and the user can't be fetched: the failure is said
		SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
		type(again, R.id.et_login_mail_fill, EMAIL);
		type(again, R.id.et_login_pass_fill, PASSWORD);
		// This is the token before the click. The loop polls until the server's token for the user
		// differs from it, which shows the sign-in has been handled, and gives up after 10 s.
		String token = server.user(EMAIL).token;
		again.findViewById(R.id.btn_login).performClick();
		for (long end = System.currentTimeMillis() + 10000; token.equals(server.user(EMAIL).token) && System.currentTimeMillis() < end;) {
			Thread.sleep(5);
		}
		// Binding port 0 and closing the socket at once leaves a loopback port with nothing
		// listening. The requests that follow the sign-in therefore fail to connect, and the
		// screen must show the no_data string.
		ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty(ApiCall.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		waitFor(() -> again.getString(R.string.no_data).equals(toast()));
	}

	@Test
	public void facebookSignInRegistersANewUser() throws Exception {
		// The Facebook user carries an id, names, a birthday in MM/dd/yyyy form and an e-mail. The
		// finally clears it so later tests start without one.
		Session.setSignedInUser(new GraphUser("fb42", "Petr", "Svoboda", "03/15/1990", "petr@example.cz"), "fb-token");
		try {
			SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
			activity.findViewById(R.id.btn_login_fcb).performClick();
			waitFor(activity::isFinishing);
			BackendServer.User user = server.user("petr@example.cz");
			assertEquals("fb42", user.fbUid);
			// The Facebook date 03/15/1990 is stored as 15.03.1990: day first, then month, dotted,
			// with the leading zeros kept.
			assertEquals("15.03.1990", user.birthday);
			assertEquals(user.id, Globals.p_dat.id);
			assertEquals(activity.getString(R.string.reg), toast());
		} finally {
			Session.setSignedInUser(null, null);
		}
	}

	@Test
	public void registrationAsksForMissingFieldsAndRegisters() throws Exception {
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		type(activity, R.id.et_reg_email_fill, "eva@example.cz");
		// With only the e-mail filled, the check fails before any request, so the fill_r toast is
		// already there without waiting.
		activity.findViewById(R.id.reg_register).performClick();
		assertEquals(activity.getString(R.string.fill_r), toast());

		type(activity, R.id.et_reg_pass_fill, "tajne");
		type(activity, R.id.et_reg_name_fill, "Eva");
		type(activity, R.id.et_reg_sname_fill, "Malá");
		activity.findViewById(R.id.tr_reg_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date picker's maximum date must not lie after now, so no future birthday can be
		// chosen.
		assertTrue(date.getDatePicker().getMaxDate() <= System.currentTimeMillis());
		// Months in updateDate count from zero, so 4 is May. The field then reads 12.5.1990,
		// without the leading zeros the Facebook path keeps.
		date.updateDate(1990, 4, 12);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date-set callback fill the field before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12.5.1990", text(activity, R.id.tv_reg_date_fill));
		activity.findViewById(R.id.tr_reg_sex).performClick();
		// The third item (index 2) of the gender dialog is sent to the server as the string "2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		activity.findViewById(R.id.reg_register).performClick();
		waitFor(activity::isFinishing);

		BackendServer.User user = server.user("eva@example.cz");
		assertEquals("12.5.1990", user.birthday);
		assertEquals("2", user.gender);
		// The server keeps the MD5 of the plain password, never the password itself.
		assertEquals(BackendServer.md5("tajne"), user.passwordMd5);
		assertEquals(user.id, Globals.p_dat.id);
		assertEquals("Eva", Globals.p_dat.fname);
	}

	@Test
	public void lostPasswordNeedsAKnownEmail() throws Exception {
		LostPassActivity activity = Robolectric.buildActivity(LostPassActivity.class).setup().get();
		// An empty e-mail is rejected locally. An unknown address gets the server's own error
		// text, and a known one finishes the screen with the new_pass toast.
		activity.findViewById(R.id.btn_edit_save).performClick();
		assertEquals(activity.getString(R.string.fill_email), toast());
		type(activity, R.id.et_email_fill, "nikdo@example.cz");
		activity.findViewById(R.id.btn_edit_save).performClick();
		waitFor(() -> "Uživatel s tímto e-mailem neexistuje.".equals(toast()));
		type(activity, R.id.et_email_fill, EMAIL);
		activity.findViewById(R.id.btn_edit_save).performClick();
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.new_pass), toast());
	}

	@Test
	public void profileShowsTheUserAndDeletesAFavourite() throws Exception {
		// Favourite 101 is added on the server before the profile loads, so the favourites list
		// starts with one row.
		server.user(EMAIL).favourites.add(101L);
		ProfileActivity profile = openProfile();
		assertEquals("Jan Novák", text(profile, R.id.profile_name));
		assertEquals(EMAIL, text(profile, R.id.profile_email));
		ListView list = (ListView) profile.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());

		shadowOf(profile).clickMenuItem(1);
		// The row is built through the adapter directly and must name action 101 as Jazz na
		// Vltavě.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Jazz na Vltavě", ((TextView) row.findViewById(R.id.tw_profile_action_name)).getText().toString());
		row.findViewById(R.id.btn_poster_delete).performClick();
		// Deleting asks for confirmation. Only after the positive button do both the server record
		// and Globals.f_dat lose the favourite.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.user(EMAIL).favourites.isEmpty() && Globals.f_dat.isEmpty());
		// With no favourites left, the placeholder is shown.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_placeholder).getVisibility());
	}

	@Test
	public void signOutForgetsTheLoginAndReloadsTheCategories() throws Exception {
		server.user(EMAIL).favourites.add(101L);
		ProfileActivity profile = openProfile();
		// Menu item 2 opens a dialog: item 0 signs out, and item 1 opens the password change used
		// in the last test.
		shadowOf(profile).clickMenuItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Sign-out is immediate: the toast and id -1 in both Globals and preferences are checked
		// without waiting. The categories reload in the background before the profile finishes
		// with RESULT_OK.
		assertEquals(profile.getString(R.string.signout), toast());
		assertEquals(-1L, Globals.p_dat.id);
		assertEquals(-1L, profile.getSharedPreferences("LoginInfo", 0).getLong("id", 0));
		waitFor(profile::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
		assertEquals(10, Globals.a_dat1.size());
		// The reload is made signed out, so the first action is no longer marked favourite even
		// though 101 stays on the server.
		assertTrue(!Globals.a_dat1.get(0).favourite);
	}

	@Test
	public void editProfileSavesTheFieldsAndUploadsAPhoto() throws Exception {
		ProfileActivity profile = openProfile();
		// Menu item 0 starts EditProfileActivity. Robolectric only records the intent, so the
		// activity is built from it by hand.
		shadowOf(profile).clickMenuItem(0);
		Intent intent = nextStarted(profile);
		assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
		assertEquals("Praha", text(edit, R.id.et_reg_city_fill));
		assertEquals("Muž", text(edit, R.id.tv_reg_sex_fill));

		// The photo view is reached as the first child of the e-mail row's parent.
		View photo = ((ViewGroup) edit.findViewById(R.id.tr_reg_email).getParent()).getChildAt(0);
		photo.performClick();
		Intent pick = nextStarted(edit);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri image = Uri.parse("content://media/photo/1");
		// Registers three bytes for the picked content URI so the activity has an image to read.
		// The upload is complete once Globals.p_dat.photoD is set, and the server then holds a
		// photo.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		waitFor(() -> Globals.p_dat.photoD != null);
		assertNotNull(server.user(EMAIL).photo);

		// An empty first name is rejected locally with fill_r before anything is sent.
		type(edit, R.id.et_reg_name_fill, "");
		edit.findViewById(R.id.reg_register).performClick();
		assertEquals(edit.getString(R.string.fill_r), toast());
		type(edit, R.id.et_reg_name_fill, "Jan");
		type(edit, R.id.et_reg_city_fill, "Brno");
		edit.findViewById(R.id.reg_register).performClick();
		waitFor(edit::isFinishing);
		assertEquals(edit.getString(R.string.info_update), toast());
		// The new city must reach both the server record and Globals.p_dat.
		assertEquals("Brno", server.user(EMAIL).city);
		assertEquals("Brno", Globals.p_dat.city);
	}

	@Test
	public void changePasswordNeedsOneAndChangesIt() throws Exception {
		ProfileActivity profile = openProfile();
		shadowOf(profile).clickMenuItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent intent = nextStarted(profile);
		assertEquals(ChangePassActivity.class.getName(), intent.getComponent().getClassName());
		ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class, intent).setup().get();
		// An empty field is rejected with fill_pass before any request.
		change.findViewById(R.id.btn_edit_save).performClick();
		assertEquals(change.getString(R.string.fill_pass), toast());
		((EditText) change.findViewById(R.id.et_email_fill)).setText("noveheslo");
		change.findViewById(R.id.btn_edit_save).performClick();
		waitFor(change::isFinishing);
		assertEquals(change.getString(R.string.pass_changed), toast());
		assertEquals(BackendServer.md5("noveheslo"), server.user(EMAIL).passwordMd5);
	}
}
