/*
 * Runs on the Robolectric runner directly, without BackendTest, and checks that tapping login with
 * empty fields shows the fill_e toast.
 */
package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;

import cz.evverio.nolimits.activities.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void loginWithEmptyFieldsAsksToFillThem() {
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals(activity.getString(R.string.fill_e), ShadowToast.getTextOfLatestToast());
	}
}
