/*
 * Collects sign-up details in a form, sends them as a registration request and then loads the new
 * user's profile before closing. Tapping the register button checks the required fields, hashes
 * the password with md5 and runs a UserRegRequest through the shared RequestManager.
 * onApiCallRespond handles the reply: on success it stores the id and token in Globals and
 * preferences, then starts a UserInfoRequest. When that reply arrives, the profile fields are
 * copied into Globals and the activity finishes. Every response or failure ends with
 * finishRequest, so the manager's record of running request classes is cleared for the next
 * attempt.
 */
package cz.evverio.nolimits.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.urbanairship.push.PushManager;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.UserInfo;
import cz.evverio.nolimits.client.entity.UserReg;
import cz.evverio.nolimits.client.request.UserInfoRequest;
import cz.evverio.nolimits.client.request.UserRegRequest;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.client.response.UserInfoResponse;
import cz.evverio.nolimits.client.response.UserRegResponse;
import cz.evverio.nolimits.dialog.LimitedRangeDatePickerDialog;
import cz.evverio.nolimits.utility.Logcat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

/**
 * Registers itself as the OnApiCallListener for every request it starts, so both registration and
 * profile replies come back to the two callbacks below.
 */
public class RegistrationActivity extends SherlockActivity implements OnApiCallListener {

	/**
	 * The id passed to showDialog and switched on in onCreateDialog for the birth-date picker.
	 */
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Created in the constructor, before onCreate, so the click handlers and callbacks can always
	 * use it; its hasRunningRequest checks depend on finishRequest being called after each reply.
	 */
	private RequestManager mRequestManager;
	/**
	 * Preference file that receives the "id" and "token" keys after a successful registration.
	 */
	public static final String PREFS_NAME = "LoginInfo";

	public RegistrationActivity() {
		super();
		mRequestManager = new RequestManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(false);
		// Keeps the keyboard closed when the form first opens; fields get focus only when their
		// row is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-BoldCondensed.ttf");

		TextView tv_email = (TextView)findViewById(R.id.tv_reg_email);
		tv_email.setTypeface(tf);
		TextView tv_pass = (TextView)findViewById(R.id.tv_reg_pass);
		tv_pass.setTypeface(tf);
		TextView tv_name = (TextView)findViewById(R.id.tv_reg_name);
		tv_name.setTypeface(tf);
		TextView tv_sname = (TextView)findViewById(R.id.tv_reg_sname);
		tv_sname.setTypeface(tf);
		TextView tv_date = (TextView)findViewById(R.id.tv_reg_date);
		tv_date.setTypeface(tf);
		TextView tv_sex = (TextView)findViewById(R.id.tv_reg_sex);
		tv_sex.setTypeface(tf);
		TextView tv_street = (TextView)findViewById(R.id.tv_reg_street);
		tv_street.setTypeface(tf);
		TextView tv_city = (TextView)findViewById(R.id.tv_reg_city);
		tv_city.setTypeface(tf);
		TextView tv_psc = (TextView)findViewById(R.id.tv_reg_psc);
		tv_psc.setTypeface(tf);
		TextView tv_registration = (TextView)findViewById(R.id.tv_registration);
		tv_registration.setTypeface(tf);
		TextView tv_registration1 = (TextView)findViewById(R.id.tv_registration1);
		tv_registration1.setTypeface(tf);
		TextView tv_phone = (TextView)findViewById(R.id.tv_reg_phone);
		tv_phone.setTypeface(tf);


		final EditText et_email = (EditText)findViewById(R.id.et_reg_email_fill);
		et_email.setTypeface(tf);
		final EditText et_pass = (EditText)findViewById(R.id.et_reg_pass_fill);
		et_pass.setTypeface(tf);
		// Combining the text class with the password variation masks the typed characters.
		et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final EditText et_phone = (EditText)findViewById(R.id.et_reg_phone_fill);
		et_phone.setTypeface(tf);
		final EditText et_name = (EditText)findViewById(R.id.et_reg_name_fill);
		et_name.setTypeface(tf);
		final EditText et_sname = (EditText)findViewById(R.id.et_reg_sname_fill);
		et_sname.setTypeface(tf);
		final TextView et_date = (TextView)findViewById(R.id.tv_reg_date_fill);
		et_date.setTypeface(tf);
		final TextView tv_sex1 = (TextView)findViewById(R.id.tv_reg_sex_fill);
		tv_sex1.setTypeface(tf);
		// The sex row starts on the first of the three labels, which maps to gender code 0 when
		// the request is built.
		tv_sex1.setText("Nezadáno");
		final EditText et_street = (EditText)findViewById(R.id.et_reg_street_fill);
		et_street.setTypeface(tf);
		final EditText et_city = (EditText)findViewById(R.id.et_reg_city_fill);
		et_city.setTypeface(tf);
		final EditText et_psc = (EditText)findViewById(R.id.et_reg_psc_fill);
		et_psc.setTypeface(tf);
		
		TableRow tr_mail = (TableRow)findViewById(R.id.tr_reg_email);
		// The row listeners below look the field up with v.findViewById, which searches only
		// inside the tapped row, so each EditText must stay a child of its TableRow or the lookup
		// returns null.
		tr_mail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = (EditText)v.findViewById(R.id.et_reg_email_fill);
				et.requestFocus();
			}
		});
		
		TableRow tr_pass = (TableRow)findViewById(R.id.tr_reg_pass);
		tr_pass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = (EditText)v.findViewById(R.id.et_reg_pass_fill);
				et.requestFocus();
			}
		});
		
		TableRow tr_phone = (TableRow)findViewById(R.id.tr_reg_phone);
		tr_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = (EditText)v.findViewById(R.id.et_reg_phone_fill);
				et.requestFocus();
			}
		});
		
		TableRow tr_name = (TableRow)findViewById(R.id.tr_reg_name);
		tr_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = (EditText)v.findViewById(R.id.et_reg_name_fill);
				et.requestFocus();
			}
		});
		
		TableRow tr_sname = (TableRow)findViewById(R.id.tr_reg_sname);
		tr_sname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = (EditText)v.findViewById(R.id.et_reg_sname_fill);
				et.requestFocus();
			}
		});
		
		TableRow tr_date = (TableRow)findViewById(R.id.tr_reg_date);
		tr_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the managed-dialog mechanism; Android calls onCreateDialog for this id only
				// the first time and reuses that dialog afterwards.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		TableRow tr_sex = (TableRow)findViewById(R.id.tr_reg_sex);
		tr_sex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label order here defines the indices 0, 1 and 2, which must match the
				// mapping used when building the registration request.
				final CharSequence[] gender = {"Nezadáno", "Muž", "Žena"};
				AlertDialog.Builder alert=new AlertDialog.Builder(RegistrationActivity.this);
				alert.setTitle("Pohlaví:");
				int p = 0;
				// Preselects the current label in the choice list; any unexpected text falls back
				// to index 0.
				if (tv_sex1.getText().equals("Nezadáno")) {
					p = 0;
				}else if (tv_sex1.getText().equals("Muž")) {
					p = 1;
				} else if (tv_sex1.getText().equals("Žena")) {
					p = 2;
				}
				// Picking an item writes its label back to the row and closes the dialog at once,
				// so no confirm button is needed.
				alert.setSingleChoiceItems(gender, p, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (gender[which]=="Nezadáno") {
							tv_sex1.setText("Nezadáno");
							dialog.cancel();
						}
						else if (gender[which]=="Muž") {
							tv_sex1.setText("Muž");
							dialog.cancel();
						}else if (gender[which]=="Žena") {
							tv_sex1.setText("Žena");
							dialog.cancel();
						}
						
					}
				});
				alert.show();				
			}
		});
		
		TableRow tr_street = (TableRow)findViewById(R.id.tr_reg_street);
		tr_street.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = (EditText)v.findViewById(R.id.et_reg_street_fill);
				et.requestFocus();
			}
		});
		
		TableRow tr_city = (TableRow)findViewById(R.id.tr_reg_city);
		tr_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = (EditText)v.findViewById(R.id.et_reg_city_fill);
				et.requestFocus();
			}
		});
		
		TableRow tr_psc = (TableRow)findViewById(R.id.tr_reg_psc);
		tr_psc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = (EditText)v.findViewById(R.id.et_reg_psc_fill);
				et.requestFocus();
			}
		});
		
		Button btn_reg = (Button)findViewById(R.id.reg_register);
		btn_reg.setTypeface(tf);
		btn_reg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Email, password, first name, surname and birth date are required; phone, street,
				// city, postcode and sex may be left empty.
				if (et_email.getText().toString().equals("") || et_pass.getText().toString().equals("") || et_name.getText().toString().equals("") || et_sname.getText().toString().equals("") || et_date.getText().toString().equals("")) {
					Toast.makeText(RegistrationActivity.this, RegistrationActivity.this.getResources().getString(R.string.fill_r), Toast.LENGTH_LONG).show();
				} else {
					if (RequestManager.isOnline(RegistrationActivity.this)) {
						// A second tap while a registration is still running is silently ignored;
						// the guard clears only once a callback calls finishRequest.
						if (!mRequestManager.hasRunningRequest(UserRegRequest.class)) {
							String pass = et_pass.getText().toString();
							// The server receives only the 32-character hex MD5 of the password,
							// never the typed text.
							pass = md5(pass);
							// Same label-to-code mapping as the dialog: first label 0, second 1,
							// third 2, anything else 0.
							int p = 0;
							if (tv_sex1.getText().equals("Nezadáno")) {
								p = 0;
							}else if (tv_sex1.getText().equals("Muž")) {
								p = 1;
							} else if (tv_sex1.getText().equals("Žena")) {
								p = 2;
							}
							
							// The birth date is sent exactly as shown in the row, in
							// day.month.year form without zero padding, for example "5.3.1990".
							UserRegRequest request = new UserRegRequest(p, et_name.getText().toString(), 
									et_sname.getText().toString(), et_email.getText().toString(), pass, et_phone.getText().toString(), et_date.getText().toString(), 
									et_street.getText().toString(), et_city.getText().toString(), et_psc.getText().toString());
							 mRequestManager.executeRequest(request, RegistrationActivity.this);
						}
					} else {
						Toast.makeText(RegistrationActivity.this, RegistrationActivity.this.getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	
	protected void onStart()
	{
	   super.onStart();
	   // An analytics session spans onStart to onStop, so each time the screen becomes visible is
	   // counted once.
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onStop()
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Returns null for any id other than DATE_DIALOG_ID, which tells the framework no dialog
	 * exists for it.
	 */
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case DATE_DIALOG_ID:
	    	final TextView et = (TextView)findViewById(R.id.tv_reg_date_fill);
	    	String date = et.getText().toString();
	    	// With no date chosen yet, the picker opens on 1 January 2000.
	    	if (date.equals("")){
	    		date = "1.1.2000";
	    	}
	    	// String.split takes a regular expression in which "." matches any character, so the
	    	// dots are swapped for semicolons first; "5.3.1990" becomes parts {"5","3","1990"}.
	    	date = date.replace(".", ";");
	    	String[] parts = date.split(";");
	    	Calendar newDate = Calendar.getInstance();
	        // DatePicker months are zero-based, so month 3 becomes index 2; the current time is
	        // passed as the last argument. A date with fewer than three parts would throw here.
	        return new LimitedRangeDatePickerDialog(this, datePickerListener, Integer.parseInt(parts[2]), Integer.parseInt(parts[1])-1, Integer.parseInt(parts[0]), newDate);
	    }
	    return null;
	}
	

	
/**
 * Writes the chosen date back to the row that onCreateDialog parses, so both sides must use the
 * day.month.year format.
 */
private DatePickerDialog.OnDateSetListener datePickerListener 
= new DatePickerDialog.OnDateSetListener() {

// when a date is picked in the dialog, below method will be called.
	public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
		int year = selectedYear;
		// Converts the picker's zero-based month back to calendar numbering, for example index 2
		// becomes 3.
		int month = selectedMonth + 1;
		int day = selectedDay;
		
		final TextView et = (TextView)findViewById(R.id.tv_reg_date_fill);
		// Numbers are joined without padding, so 5 March 1990 is shown as "5.3.1990".
		et.setText(day+"."+month+"."+year);
	}
};

@Override
public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
	
	// Responses are told apart by comparing class simple names case-insensitively; each of the two
	// branches handles one response type.
	if (response.getClass().getSimpleName().equalsIgnoreCase(UserInfoResponse.class.getSimpleName())) {
		final UserInfoResponse exampleResponse = (UserInfoResponse)response;
		if (exampleResponse.isError()) {
			Logcat.d("Fragment.onApiCallRespond(UserInfoResponse): " + status.getStatusCode() 
					+ " " + status.getStatusMessage() 
					+ " / " + "error" 
					+ " / " + exampleResponse.getErrorType()
					+ " / " + exampleResponse.getErrorMessage());
      	  	handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
		} else {
			Logcat.d("Fragment.onApiCallRespond(UserInfoResponse): " + status.getStatusCode() 
					+ " " + status.getStatusMessage());
			if (exampleResponse.getUserInfo() != null) {
				UserInfo u = exampleResponse.getUserInfo();
				
				// Copies the whole profile into the shared Globals.p_dat, replacing whatever an
				// earlier session left there.
				Globals.p_dat.email = u.getUserEmail();
				Globals.p_dat.fname = u.getFname();
				Globals.p_dat.lname = u.getLname();
				Globals.p_dat.adress = u.getStreet();
				Globals.p_dat.city = u.getCity();
				Globals.p_dat.psc = u.getPsc();
				Globals.p_dat.gender = u.getGender();
				Globals.p_dat.phone = u.getPhone();
				Globals.p_dat.photo = u.getPicUrl();
				Globals.p_dat.birth = u.getBirthday();
				Globals.f_dat = u.getFavourite();
				Globals.p_dat.nCount = u.getNotificationCount();
				Globals.p_dat.cCount = u.getCompetitionCount();
				
				// Negative counts from the server are clamped to 0; for example −1 leaves
				// notification_count at 0.
				if (Globals.p_dat.nCount > 0){
					Globals.notification_count = Globals.p_dat.nCount;
				} else {
					Globals.notification_count = 0;
				}
				
				if (Globals.p_dat.cCount > 0){
					Globals.contest_count = Globals.p_dat.cCount;
				} else {
					Globals.contest_count = 0;
				}
				
				// The activity closes only after the profile loads; if getUserInfo is null it
				// stays open with no message.
				this.finish();
			}
		}
	}
	
	// A successful registration reply starts the UserInfoRequest, whose reply is handled by the
	// branch above.
	if (response.getClass().getSimpleName().equalsIgnoreCase(UserRegResponse.class.getSimpleName())) {
		final UserRegResponse exampleResponse = (UserRegResponse)response;
		if (exampleResponse.isError()) {
			Logcat.d("Fragment.onApiCallRespond(UserRegResponse): " + status.getStatusCode() 
					+ " " + status.getStatusMessage() 
					+ " / " + "error" 
					+ " / " + exampleResponse.getErrorType()
					+ " / " + exampleResponse.getErrorMessage());
      	  	handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
		} else {
			Logcat.d("Fragment.onApiCallRespond(UserRegResponse): " + status.getStatusCode() 
					+ " " + status.getStatusMessage());
			if (exampleResponse.getUserReg() != null) {
				UserReg u = exampleResponse.getUserReg();
				// A user id of −1 means the server refused the registration; the token field then
				// holds the message shown to the user.
				if (u.getUserId()==-1) {
					Toast.makeText(this, u.getToken(), Toast.LENGTH_LONG).show();
				} else{
					Globals.p_dat.id = u.getUserId();
					Globals.p_dat.token = u.getToken();
					
			        //Update Urban Airship Alias
			        PushManager.shared().setAlias(""+Globals.p_dat.id);  
			        // Push is enabled only after the alias is set to the new user id.
			        PushManager.enablePush();					
					
					
					// Saves the id and token so the login survives a restart; commit writes
					// synchronously before continuing.
					SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					Editor editor = login.edit();
					editor.putLong("id", u.getUserId());
					editor.putString("token", u.getToken());
					editor.commit();
					
					Toast.makeText(this, getResources().getString(R.string.reg), Toast.LENGTH_LONG).show();
					
					// Starts the profile load only if none is running and the id is valid; the id
					// was just set to a value other than −1, so the inner check passes here.
					if (!mRequestManager.hasRunningRequest(UserInfoRequest.class)) {
						if (Globals.p_dat.id!=-1) {
							UserInfoRequest request = new UserInfoRequest(Globals.p_dat.id, Globals.p_dat.token);
							mRequestManager.executeRequest(request, this);
						}
					}
				}
			}
		}
	}
      // Runs after both branches and for any other response type, clearing this call from the
      // manager's running-request record.
      mRequestManager.finishRequest(call);

}



@Override
public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
	// Only a failed registration shows a message; a failed profile load is only marked finished,
	// leaving the activity open.
	if (call.getRequest().getClass().getSimpleName().equalsIgnoreCase(UserRegRequest.class.getSimpleName())) {
		Logcat.d("Fragment.onApiCallFail(UserRegResponse): " + status.getStatusCode() 
				+ " " + status.getStatusMessage() 
				+ " / " + (parseFail ? "parse fail" : "parse success"));
		 handleFail();	
	}
 
	 // Called whatever the request type, so the register button works again after a failure.
	 mRequestManager.finishRequest(call);
}

/**
 * Ignores both arguments and always shows the same generic message.
 */
private void handleError(String errorType, String errorMessage) {
	Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
}

private void handleFail() {
	Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
}

/**
 * Handles the action bar's up arrow by closing the screen, without going through the registration
 * callbacks.
 */
@Override
public boolean onMenuItemSelected(int featureId, MenuItem item)
{
    int itemId = item.getItemId();
    switch (itemId) {
        case android.R.id.home:
          this.finish();
            break;
    }
    // Returns true for every item, so no item reaches the superclass handling.
    return true;
}

/**
 * Returns the lowercase hex of the MD5 digest, always 32 characters, or an empty string if MD5 is
 * unavailable.
 */
public String md5(String s) {
    try {
        // Create MD5 Hash
        MessageDigest digest = java.security.MessageDigest
                .getInstance("MD5");
        // getBytes uses the platform's default charset, so the hash of non-ASCII passwords depends
        // on that setting.
        digest.update(s.getBytes());
        byte messageDigest[] = digest.digest();

        // Create Hex String
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking with 0xFF avoids sign extension: byte −1 becomes 255 and prints as "ff"
            // rather than "ffffffff".
            String h = Integer.toHexString(0xFF & messageDigest[i]);
            // Pads single digits so each byte takes exactly two characters; byte 10 gives "a" and
            // becomes "0a".
            while (h.length() < 2)
                h = "0" + h;
            hexString.append(h);
        }
        return hexString.toString();

    } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
    }
    // Reached only after a NoSuchAlgorithmException has been printed; the caller would then send
    // an empty string as the password.
    return "";
}

}
