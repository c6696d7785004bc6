/*
 * Reuses the lost-password form to send a new password: the email label and field are relabelled
 * and masked. A tap on the button checks the field, connectivity and any running request, then
 * sends the user's id, token and the MD5 of the new password. The answer either closes the screen,
 * shows the server's message or reports a failure. In every outcome the request is marked
 * finished, so another can be sent.
 */
package cz.evverio.nolimits.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.request.ChangePassRequest;
import cz.evverio.nolimits.client.response.ChangePassResponse;
import cz.evverio.nolimits.client.response.Response;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Changes the signed-in user's password, on the lost-password form.
 */
public class ChangePassActivity extends LostPassActivity {

	private RequestManager mRequestManager = new RequestManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Změnit heslo");
		((TextView) findViewById(R.id.tv_email)).setText("Nové heslo:");
		// The lost-password email field becomes the password field by switching its input type to
		// masked text.
		final EditText password = (EditText) findViewById(R.id.et_email_fill);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		findViewById(R.id.btn_edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pass = password.getText().toString();
				if (pass.equals("")) {
					Toast.makeText(ChangePassActivity.this, getResources().getString(R.string.fill_pass), Toast.LENGTH_LONG).show();
				} else if (!RequestManager.isOnline(ChangePassActivity.this)) {
					Toast.makeText(ChangePassActivity.this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
				} else if (!mRequestManager.hasRunningRequest(ChangePassRequest.class)) {
					mRequestManager.executeRequest(new ChangePassRequest(Globals.p_dat.id, Globals.p_dat.token, md5(pass)), ChangePassActivity.this);
				}
			}
		});
	}

	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
		if (response instanceof ChangePassResponse) {
			ChangePassResponse changePassResponse = (ChangePassResponse) response;
			if (changePassResponse.isError()) {
				Toast.makeText(this, getResources().getString(R.string.conection_fail), Toast.LENGTH_LONG).show();
			} else if (changePassResponse.getMessage().equals("")) {
				Toast.makeText(this, getResources().getString(R.string.pass_changed), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, changePassResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		mRequestManager.finishRequest(call);
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
		Toast.makeText(this, getResources().getString(R.string.conection_fail), Toast.LENGTH_LONG).show();
		mRequestManager.finishRequest(call);
	}

	/**
	 * The lower-case hex MD5 of the password, as the sign-in and registration screens send it.
	 */
	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			// Each signed byte is masked to 0..255 before formatting, so -1 becomes ff rather than
			// a negative number, and the 16 digest bytes give 32 hex characters. getBytes uses the
			// platform's default charset.
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
