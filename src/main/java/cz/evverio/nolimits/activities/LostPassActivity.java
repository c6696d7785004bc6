/*
 * Lets the user request a password reset for an e-mail address. The save button checks that the
 * field is not empty and that the device is online, then sends a LostPassRequest through the
 * activity's RequestManager unless one is already running. The manager reports back through
 * onApiCallRespond or onApiCallFail, and both release the call with finishRequest whatever its
 * type. A successful reply with an empty message shows a confirmation and closes the screen; any
 * other outcome shows a toast and leaves the screen open. A Flurry session is opened in onStart
 * and closed in onStop.
 */
package cz.evverio.nolimits.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.request.LostPassRequest;
import cz.evverio.nolimits.client.response.LostPassResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

public class LostPassActivity extends SherlockActivity implements
		OnApiCallListener {
	
	/**
	 * Tracks calls in flight; the hasRunningRequest check in the button listener uses it to ignore
	 * taps while a reset request is still pending.
	 */
	private RequestManager mRequestManager = new RequestManager();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lost_pass);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-BoldCondensed.ttf");
		
		TextView tv1 = (TextView) findViewById(R.id.tv_email);
		tv1.setTypeface(tf);
		
		final EditText tv_email = (EditText) findViewById(R.id.et_email_fill);
		tv_email.setTypeface(tf);
		
		TableRow tr_pass = (TableRow) findViewById(R.id.tr_email);
		// Here v is the row itself, so the field is looked up inside it; tapping anywhere on the
		// row moves focus to the e-mail field.
		tr_pass.setOnClickListener(new View.OnClickListener() {
		
		    @Override
		    public void onClick(View v) {
		        EditText et = (EditText) v.findViewById(R.id.et_email_fill);
		        et.requestFocus();
		    }
		});
		
		Button btn_reg = (Button) findViewById(R.id.btn_edit_save);
		btn_reg.setTypeface(tf);
		
		btn_reg.setOnClickListener(new View.OnClickListener() {
		
		    @Override
		    public void onClick(View v) {
		    	// An empty field shows the fill_email toast and sends nothing; input made only of
		    	// spaces counts as filled and is sent.
		    	if (!tv_email.getText().toString().equals("")) {
			        if (RequestManager.isOnline(LostPassActivity.this)) {
			        	
						if (!mRequestManager
								.hasRunningRequest(LostPassRequest.class)) {
			
							LostPassRequest request = new LostPassRequest(tv_email.getText().toString());
							mRequestManager.executeRequest(request, LostPassActivity.this);
						}
			
			        	
					} else{
						Toast.makeText(LostPassActivity.this, LostPassActivity.this.getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
					}
		    	} else{
						Toast.makeText(LostPassActivity.this, LostPassActivity.this.getResources().getString(R.string.fill_email), Toast.LENGTH_LONG).show();
				}
		    } 
		});
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onApiCallRespond(final ApiCall call,
			final ResponseStatus status, final Response response) {
		
		// Matched by simple class name, ignoring case; replies of any other type go straight to
		// finishRequest.
		if (response.getClass().getSimpleName()
				.equalsIgnoreCase("LostPassResponse")) {

			final LostPassResponse exampleResponse = (LostPassResponse) response;

			// Error type and message only go to the log; handleError ignores them and shows the
			// same connection-failure toast for every error.
			if (exampleResponse.isError()) {

				Logcat.d("Fragment.onApiCallRespond(LostPassResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage() + " / error / "
						+ exampleResponse.getErrorType() + " / "
						+ exampleResponse.getErrorMessage());

				handleError(exampleResponse.getErrorType(),
						exampleResponse.getErrorMessage());

			} else {
				Logcat.d("Fragment.onApiCallRespond(LostPassResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage());

				String msg = exampleResponse.getMessage();
				
				// An empty server message means success, so confirm and close; a non-empty one is
				// shown as it is and the screen stays open.
				if (msg.equals("")) {
					Toast.makeText(LostPassActivity.this, getResources().getString(R.string.new_pass), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(LostPassActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Runs for every reply, matched or not, so the call is always released in the manager.
		mRequestManager.finishRequest(call);
	}
	
	@Override
	public void onApiCallFail(final ApiCall call, final ResponseStatus status,
			boolean parseFail) {

		if (call.getRequest().getClass().getSimpleName()
				.equalsIgnoreCase("LostPassRequest")) {

			Logcat.d("Fragment.onApiCallFail(AllActionsResponse): "
					+ status.getStatusCode() + " " + status.getStatusMessage()
					+ " / " + (parseFail ? "parse fail" : "parse success"));

			handleFail();
		}
		mRequestManager.finishRequest(call);
	}

	
	private void handleError(final String errorType, final String errorMessage) {

		Toast.makeText(this, getResources().getString(R.string.conection_fail), Toast.LENGTH_LONG).show();
	}
	
	private void handleFail() {
		Toast.makeText(this, getResources().getString(R.string.conection_fail), Toast.LENGTH_LONG).show();
	}
	
	
	@Override
	public boolean onMenuItemSelected(int featureId, final MenuItem item) {
		
		int itemId = item.getItemId();
		switch (itemId)
		{
		case android.R.id.home:
			finish();
			break;
		}
		
		// Returns true for every item, so all selections count as handled; only Home does
		// anything, closing the screen.
		return true;
	}
	
}
