/*
 * Shows the user's notifications as a list grouped under month headers, using the shared
 * Globals.n_dat list as cache. onCreate reuses a non-empty cache; otherwise loadData sends a
 * NotificationsRequest, and onApiCallRespond stores the result and calls showList. Tapping a
 * notification opens NotificationDetailActivity, then confirmNotification marks it read locally,
 * lowers Globals.notification_count and sends a NotificationConfirmRequest. Both callbacks end
 * with finishRequest, so a later request of the same class can start.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.adapters.NotificationsAdapter;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.Notifications;
import cz.evverio.nolimits.client.request.NotificationConfirmRequest;
import cz.evverio.nolimits.client.request.NotificationsRequest;
import cz.evverio.nolimits.client.response.NotificationsResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;
import cz.evverio.nolimits.utility.ViewState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationActivity extends SherlockActivity implements OnApiCallListener{

	/**
	 * Tracks running requests; the hasRunningRequest check in loadData relies on both callbacks
	 * calling finishRequest.
	 */
	private RequestManager mRequestManager = new RequestManager();
	/**
	 * Stays null unless onCreate finds a non-empty cache or showOffline sets OFFLINE; null and
	 * OFFLINE both lead onCreate to loadData.
	 */
	private ViewState.Visibility mViewState = null;
	private NotificationsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_notification);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(false);
	    
	    // A cache with at least one entry is shown without a network call; an empty or null cache
	    // triggers a fresh load.
	    if(Globals.n_dat != null && Globals.n_dat.size() > 0)
	    {
	    	mViewState = ViewState.Visibility.CONTENT;
	    }
	    
	    if (mViewState == null || mViewState == ViewState.Visibility.OFFLINE) {
			loadData();
		} else if (mViewState == ViewState.Visibility.CONTENT) {
			showList();
		} else if (mViewState == ViewState.Visibility.PROGRESS) {
			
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
	private void loadData()
	{
		// When offline, no request is sent and only the toast appears. A request is also skipped
		// while one is still running, and when Globals.p_dat.id is -1.
		if (RequestManager.isOnline(NotificationActivity.this)) {
			if (!mRequestManager
					.hasRunningRequest(NotificationsRequest.class) && Globals.p_dat.id != -1){
				
				NotificationsRequest request = new NotificationsRequest(Globals.p_dat.id,Globals.p_dat.token);
				mRequestManager.executeRequest(request, NotificationActivity.this);
			}

		} else {
			showOffline();
		}		
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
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
		// Responses are matched by simple class name; any other response, such as the one for
		// NotificationConfirmRequest, only reaches finishRequest below.
		if (response.getClass().getSimpleName()
				.equalsIgnoreCase(NotificationsResponse.class.getSimpleName())) {
			NotificationsResponse exampleResponse = (NotificationsResponse) response;

			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(NotificationsResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage() + " / "
						+ "error" + " / " + exampleResponse.getErrorType()
						+ " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(),
						exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(NotificationsResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage());
				// A successful response with a null list keeps the previous cache, and showList
				// shows that cache or the placeholder.
				if(exampleResponse.getNotifications() != null)
				{
					Globals.n_dat = exampleResponse.getNotifications();
				}
				showList();
			}
		}
		mRequestManager.finishRequest(call);
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status,
			boolean parseFail) {
		// Only failures of NotificationsRequest show a toast; other failed calls are just
		// finished.
		if (call.getRequest().getClass().getSimpleName()
				.equalsIgnoreCase("NotificationsRequest")) {
			Logcat.d("Fragment.onApiCallFail(NotificationsResponse): "
					+ status.getStatusCode() + " "
					+ status.getStatusMessage() + " / "
					+ (parseFail ? "parse fail" : "parse success"));
			handleFail();
		}
		mRequestManager.finishRequest(call);
	}
	private void handleError(String errorType, String errorMessage) {
		Toast.makeText(NotificationActivity.this,
				getResources().getString(R.string.no_data), Toast.LENGTH_LONG)
				.show();
	}

	private void handleFail() {
		Toast.makeText(NotificationActivity.this,
				getResources().getString(R.string.no_data), Toast.LENGTH_LONG)
				.show();
	}
	private void showList()
	{
		if(Globals.n_dat != null)
		{
			String[] months = {"Leden","Únor","Březen","Duben","Květen","Červen","Červenec","Srpen","Září","Říjen","Listopad","Prosinec"};
			String pom = null;
			ArrayList<Object> items = new ArrayList<Object>();
			// Set true when the month changes and cleared once the header is added, so each run of
			// same-month items gets one header.
			Boolean add = true;
			for(int i = 0; i < Globals.n_dat.size(); i++){
				
				// The second dot-separated field of the date is the month number: "05.11.2013"
				// splits into 05, 11 and 2013, and 11 - 1 = 10 picks the eleventh name. Grouping
				// follows list order, so a month that comes back after another month gets a second
				// header.
				String month = months[Integer.parseInt(Globals.n_dat.get(i).getDate().replace('.', ';').split(";")[1])-1];
				
				//if month is same as previos dont add new month item
				if(!month.equals(pom)){
					add = true;
				}
				if(add){
					items.add(month);
					pom = month;
					add = false;
				}
				
				items.add(Globals.n_dat.get(i));
			}
			
			ListView listView = (ListView)findViewById(R.id.listView1);
			// items mixes month Strings with Notifications, so the adapter and the click handler
			// must tell them apart by type.
			adapter = new NotificationsAdapter(NotificationActivity.this,R.layout.notification_row, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(NotificationActivity.this,NotificationDetailActivity.class);
				   try
				   {
					    Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("from_list", "1");
						FlurryAgent.logEvent("Notification_Display", articleParams);
						
				        // For a month header this cast throws ClassCastException, which the empty
				        // catch swallows, so a header click opens and confirms nothing.
				        Notifications n = (Notifications)items.get(position);
				        intent.putExtra("id_notif", n.getNotificationId());
				        intent.putExtra("name", n.getTitle());
				        startActivity(intent);
				        confirmNotification(n.getNotificationId());
				   }
				   catch(ClassCastException ex){
				        
				   }
		      } 
			});
			
			// An empty but non-null list still gets an adapter, and the placeholder is shown as
			// well.
			if(Globals.n_dat.size() == 0)
			{
				Typeface tf_regular = Typeface.createFromAsset(getAssets(),
					    "Roboto-Regular.ttf");
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_placeholder);
				TextView tv = (TextView) findViewById(R.id.tv_placeholder);
				rl.setVisibility(View.VISIBLE);
				tv.setTypeface(tf_regular);
			}
		}
		else
		{
			// With no list at all, only the placeholder is shown and adapter stays null.
			Typeface tf_regular = Typeface.createFromAsset(getAssets(),
				    "Roboto-Regular.ttf");
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_placeholder);
			TextView tv = (TextView) findViewById(R.id.tv_placeholder);
			rl.setVisibility(View.VISIBLE);
			tv.setTypeface(tf_regular);
		}
	}
	
	private void confirmNotification(long n_id)
	{
		// Finds the index whose id matches, comparing both ids after a cast to int; if none
		// matches, index 0 is the one checked.
		int position = 0;
		for(int i = 0; i < Globals.n_dat.size(); i++)
		{
			if((int)Globals.n_dat.get(i).getNotificationId() == (int)n_id)
			{
				position = i;
				break;
			}
		}
		// Only an entry marked "0" is changed, so repeated clicks neither lower the count twice
		// nor send a second confirm request.
		if(Globals.n_dat.get(position).getConfirmed().equals("0"))
		{
			Globals.n_dat.get(position).setConfirmed("1");
			Globals.notification_count--;
			mRequestManager.executeRequest(new NotificationConfirmRequest(Globals.p_dat.id, Globals.p_dat.token, n_id), this);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	private void showOffline()
	{
		Toast.makeText(NotificationActivity.this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();	
		mViewState = ViewState.Visibility.OFFLINE;
	}
}
