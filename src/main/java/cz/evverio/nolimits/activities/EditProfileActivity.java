/*
 * Turns the registration form into a profile editor: the password row is hidden and each field is
 * filled from Globals.p_dat. A photo button is added above the email row, and the register button
 * becomes a save that sends every field with the user's id and token. A picked image is decoded to
 * a bitmap and uploaded at once. Successful answers write the new values back into Globals.p_dat,
 * and a saved form closes the screen. Any error or non-empty server message only shows a failure
 * toast.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.request.UploadPhotoRequest;
import cz.evverio.nolimits.client.request.UserEditRequest;
import cz.evverio.nolimits.client.response.MessageResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.client.response.UploadPhotoResponse;
import cz.evverio.nolimits.client.response.UserEditResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Edits the signed-in user's profile on the registration form, without the password row, and
 * uploads a new photo picked from the device.
 */
public class EditProfileActivity extends RegistrationActivity {

	private static final int PICK_PHOTO = 1;
	/**
	 * Labels for the server's gender numbers 0, 1 and 2, in that order; genderIndex relies on
	 * these positions.
	 */
	private static final String[] GENDERS = {"Nezadáno", "Muž", "Žena"};

	private RequestManager mRequestManager = new RequestManager();
	/**
	 * Kept after decoding so that a successful upload can show the same bitmap as the profile
	 * photo without downloading it.
	 */
	private Bitmap mPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Upravit profil");
		findViewById(R.id.tr_reg_pass).setVisibility(View.GONE);

		final TextView email = fill(R.id.et_reg_email_fill, Globals.p_dat.email);
		final TextView name = fill(R.id.et_reg_name_fill, Globals.p_dat.fname);
		final TextView sname = fill(R.id.et_reg_sname_fill, Globals.p_dat.lname);
		final TextView phone = fill(R.id.et_reg_phone_fill, Globals.p_dat.phone);
		final TextView date = fill(R.id.tv_reg_date_fill, Globals.p_dat.birth);
		final TextView street = fill(R.id.et_reg_street_fill, Globals.p_dat.adress);
		final TextView city = fill(R.id.et_reg_city_fill, Globals.p_dat.city);
		final TextView psc = fill(R.id.et_reg_psc_fill, Globals.p_dat.psc);
		// The stored gender may be a number or a label; either is shown as its label.
		final TextView gender = fill(R.id.tv_reg_sex_fill, GENDERS[genderIndex(Globals.p_dat.gender)]);

		// Inserted as the first child of the layout that holds the email row, so it sits above
		// that row.
		Button photo = new Button(this);
		photo.setText("Změnit fotku");
		((ViewGroup) findViewById(R.id.tr_reg_email).getParent()).addView(photo, 0);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		});

		Button save = (Button) findViewById(R.id.reg_register);
		save.setText("Uložit");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only name, surname and email are required; the other fields may be sent empty.
				if (text(name).equals("") || text(sname).equals("") || text(email).equals("")) {
					Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.fill_r), Toast.LENGTH_LONG).show();
				} else if (!RequestManager.isOnline(EditProfileActivity.this)) {
					Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
				} else if (!mRequestManager.hasRunningRequest(UserEditRequest.class)) {
					// The gender field shows a label, which genderIndex turns back into the number
					// the request carries.
					UserEditRequest request = new UserEditRequest(Globals.p_dat.id, Globals.p_dat.token,
							genderIndex(text(gender)), text(name), text(sname), text(email), text(phone), text(date),
							text(street), text(city), text(psc));
					mRequestManager.executeRequest(request, EditProfileActivity.this);
				}
			}
		});
	}

	private TextView fill(int id, String value) {
		TextView view = (TextView) findViewById(id);
		view.setText(value);
		return view;
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private String value(int id) {
		return text((TextView) findViewById(id));
	}

	/**
	 * The gender as the server numbers it (0 not given, 1 man, 2 woman), from its number or label.
	 */
	private static int genderIndex(String gender) {
		for (int i = 0; i < GENDERS.length; i++) {
			// Matches either form: both "2" and "Žena" give 2, and anything else, including null,
			// gives 0.
			if (GENDERS[i].equals(gender) || String.valueOf(i).equals(gender)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or an empty result leaves the current photo
		// unchanged.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// decodeStream returns null for data it cannot read as an image, and then nothing is
			// uploaded.
			mPhoto = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			mPhoto = null;
		}
		if (mPhoto != null && !mRequestManager.hasRunningRequest(UploadPhotoRequest.class)) {
			mRequestManager.executeRequest(new UploadPhotoRequest(Globals.p_dat.id, Globals.p_dat.token, mPhoto), this);
		}
	}

	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
		if (response instanceof UserEditResponse || response instanceof UploadPhotoResponse) {
			MessageResponse messageResponse = (MessageResponse) response;
			// A non-empty message counts as a failure even without the error flag.
			if (messageResponse.isError() || !messageResponse.getMessage().equals("")) {
				Toast.makeText(this, getResources().getString(R.string.conection_fail), Toast.LENGTH_SHORT).show();
			} else if (response instanceof UploadPhotoResponse) {
				Globals.p_dat.photoD = new BitmapDrawable(getResources(), mPhoto);
				Toast.makeText(this, getResources().getString(R.string.info_update), Toast.LENGTH_SHORT).show();
			} else {
				// The profile takes the values that were sent, which are still on the form.
				Globals.p_dat.email = value(R.id.et_reg_email_fill);
				Globals.p_dat.fname = value(R.id.et_reg_name_fill);
				Globals.p_dat.lname = value(R.id.et_reg_sname_fill);
				Globals.p_dat.phone = value(R.id.et_reg_phone_fill);
				Globals.p_dat.birth = value(R.id.tv_reg_date_fill);
				Globals.p_dat.adress = value(R.id.et_reg_street_fill);
				Globals.p_dat.city = value(R.id.et_reg_city_fill);
				Globals.p_dat.psc = value(R.id.et_reg_psc_fill);
				// Stored as the number, e.g. "1" for Muž, which is a form genderIndex accepts when
				// the screen opens again.
				Globals.p_dat.gender = String.valueOf(genderIndex(value(R.id.tv_reg_sex_fill)));
				Toast.makeText(this, getResources().getString(R.string.info_update), Toast.LENGTH_SHORT).show();
				// Only a saved profile closes the screen; a photo upload leaves it open for
				// further edits.
				finish();
			}
		}
		mRequestManager.finishRequest(call);
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
		Toast.makeText(this, getResources().getString(R.string.conection_fail), Toast.LENGTH_SHORT).show();
		mRequestManager.finishRequest(call);
	}
}
