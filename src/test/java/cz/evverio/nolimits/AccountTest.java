package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cz.evverio.nolimits.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTest {

	@Test
	public void signInWithEmailAndPasswordSavesTheLoginAndLoadsTheCategories() throws Exception {
		ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
		SignInActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.et_login_mail_fill)).setText(EMAIL);
		((EditText) activity.findViewById(R.id.et_login_pass_fill)).setText(PASSWORD);
		activity.findViewById(R.id.btn_login).performClick();
		waitFor(activity::isFinishing);
		assertEquals(1L, Globals.p_dat.id);
		assertEquals(server.user(EMAIL).token, activity.getSharedPreferences("LoginInfo", 0).getString("token", ""));
		assertEquals("Jan", Globals.p_dat.fname);
		assertEquals(10, Globals.a_dat1.size());
		assertTrue(Globals.a_dat4.get(2).advert);
	}
}
