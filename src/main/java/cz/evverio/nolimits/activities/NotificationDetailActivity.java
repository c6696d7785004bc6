/*
 * Shows one notification that is fetched from the server by the id passed in the intent. onCreate
 * sets the title from the "name" extra, shows a blank layout and calls loadDetail, which sends a
 * NotificationDetailRequest. onApiCallRespond stores the returned Notifications in n and calls
 * showList, which swaps in the detail layout, fills the title, description and date, and wires a
 * button to ActionProfileActivity. Both callbacks end with finishRequest, so the request stops
 * counting as running.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.Notifications;
import cz.evverio.nolimits.client.request.NotificationDetailRequest;
import cz.evverio.nolimits.client.response.NotificationDetailResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

public class NotificationDetailActivity extends SherlockActivity implements OnApiCallListener{

	private RequestManager mRequestManager = new RequestManager();
	/**
	 * Stays null until a successful response carries a notification; showList draws nothing while
	 * it is null.
	 */
	private Notifications n;
	/**
	 * Taken from the "id_notif" extra, or 0 when the extra is missing, and sent as the
	 * notification id in the request.
	 */
	private Long id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(false);
	    // The blank layout stays on screen while loading, and showList replaces it once data
	    // arrives.
	    setContentView(R.layout.blank_activity);
	    
	    Intent intent = getIntent();
	    id = intent.getLongExtra("id_notif", 0);
	    String name = intent.getStringExtra("name");
	    
	    // The title comes from the intent, so it appears before the detail loads.
	    getSupportActionBar().setTitle(name);
	    loadDetail();
		
	}
	private void loadDetail()
	{
		if (RequestManager.isOnline(NotificationDetailActivity.this)) {
			// A second detail request is not sent while one is still running.
			if (!mRequestManager
					.hasRunningRequest(NotificationDetailRequest.class))
			{
				NotificationDetailRequest request = new NotificationDetailRequest(Globals.p_dat.id,Globals.p_dat.token,id);
				
				mRequestManager.executeRequest(request, NotificationDetailActivity.this);
			}
		}
		else
		{
			// When offline, only a toast appears, the blank layout stays, and nothing retries.
			showOffline();
		}
	}
	
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	private void showOffline()
	{
		Toast.makeText(NotificationDetailActivity.this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();	
	}
	public void showList()
	{
		if(n != null)
		{
			// The layout is set here rather than in onCreate, so the detail views appear only when
			// there is a notification to fill them.
			setContentView(R.layout.activity_notification_detail);
			// Load fonts
		    Typeface tf_bebas = Typeface.createFromAsset(getAssets(),
		    "BebasNeue.otf");
		    Typeface tf_roboto = Typeface.createFromAsset(getAssets(),
			    "Roboto-Regular.ttf");
		    Typeface tf_roboto_bold = Typeface.createFromAsset(getAssets(),
				    "Roboto-BoldCondensed.ttf");
		    
		    TextView tw = (TextView) findViewById(R.id.tw_notification_title);
			tw.setTypeface(tf_bebas);
			tw.setText(n.getTitle());
			
			tw = (TextView) findViewById(R.id.tw_notification_description);
			tw.setTypeface(tf_roboto);
			tw.setText(n.getDescription());
			
			tw = (TextView) findViewById(R.id.tw_notification_date);
			tw.setTypeface(tf_roboto_bold);
			tw.setText(n.getDate());
			
			Typeface tf_bold = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
			
			Button action_detail = (Button)findViewById(R.id.btn_action_detail);
			action_detail.setTypeface(tf_bold);
			action_detail.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	Intent intent = new Intent(NotificationDetailActivity.this,ActionProfileActivity.class);
		    		try
		    		{
						// The action id comes as a String and is parsed to the long that
						// ActionProfileActivity reads. A notification without an action opens
						// nothing.
						intent.putExtra("id_action", Long.parseLong(n.getActionId()));
			    	    // The category string is parsed and lowered by one, so "3" becomes 2; a
			    	    // category that is not a number also ends in the empty catch, and nothing
			    	    // starts.
			    	    intent.putExtra("id_category", Integer.parseInt(n.getCategory())-1);
			    	    startActivity(intent);
					}
		    		catch(NumberFormatException ex)
		    		{
		    			
		    		}
		        }
		    });
		}
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// handle onClick events for menu items
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status,
			Response response) {
		// Matched by simple class name; any other response only reaches finishRequest.
		if (response.getClass().getSimpleName()
				.equalsIgnoreCase(NotificationDetailResponse.class.getSimpleName())) {
			NotificationDetailResponse exampleResponse = (NotificationDetailResponse) response;

			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(NotificationDetailResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage() + " / "
						+ "error" + " / " + exampleResponse.getErrorType()
						+ " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(),
						exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(NotificationDetailResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage());
				// A successful response without a notification leaves n unchanged, so showList may
				// leave the blank layout on screen.
				if(exampleResponse.getNotification()!= null)
				{
					n = exampleResponse.getNotification();
				}
				showList();
			}
		}
		mRequestManager.finishRequest(call);
	}
	private void handleError(String errorType, String errorMessage) {
		Toast.makeText(NotificationDetailActivity.this,
				getResources().getString(R.string.no_data), Toast.LENGTH_LONG)
				.show();
	}

	private void handleFail() {
		Toast.makeText(NotificationDetailActivity.this,
				getResources().getString(R.string.no_data), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status,
			boolean parseFail) {
		// Only a failed detail request shows the no-data toast; any other failed call is just
		// finished.
		if (call.getRequest().getClass().getSimpleName()
				.equalsIgnoreCase("NotificationDetailRequest")) {
			Logcat.d("Fragment.onApiCallFail(ContestDetailResponse): "
					+ status.getStatusCode() + " "
					+ status.getStatusMessage() + " / "
					+ (parseFail ? "parse fail" : "parse success"));
			handleFail();
		}
		mRequestManager.finishRequest(call);
	}
}
