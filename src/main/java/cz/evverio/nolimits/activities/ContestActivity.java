/*
 * Shows contests in a grid backed by Globals.con_dat, and fetches them with the user's id and
 * token from Globals.p_dat when nothing is cached. onApiCallRespond replaces con_dat with the
 * fetched contests and calls showList. showList binds a ContestAdapter, or shows a placeholder
 * when there is nothing to list. Tapping a cell marks an unseen contest as seen, decrements
 * Globals.contest_count and opens ContestDetailActivity with the cell's position.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.adapters.ContestAdapter;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.request.ContestRequest;
import cz.evverio.nolimits.client.response.ContestResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;
import cz.evverio.nolimits.utility.ViewState;

public class ContestActivity extends SherlockActivity implements OnApiCallListener {

	private ViewState.Visibility mViewState = null;
	private RequestManager mRequestManager = new RequestManager();
	public GridView gridView;
	/**
	 * Cell height in pixels, computed in onCreate and passed to the adapter.
	 */
	public int height;
	public ContestAdapter p_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contest);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		Display display = getWindowManager().getDefaultDisplay(); 
		// Uses half of 95% of the screen width, times 1.414 (about √2). For example, a width of
		// 720 gives 684 / 2 = 342, then 483.588, truncated to 483.
		height = (int) (display.getWidth() * 0.95 / 2 * 1.414);
		
		// Cached contests from an earlier fetch are shown without a new request.
		if(Globals.con_dat.size() > 0){
			mViewState = ViewState.Visibility.CONTENT;
		} 
		
        if(mViewState == null || mViewState == ViewState.Visibility.OFFLINE){
        	loadData();
        } else {
        	if(mViewState == ViewState.Visibility.CONTENT){
        		showList();
        	}
        }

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
	
	private void showList(){
		if(Globals.con_dat != null){
			gridView = (GridView) findViewById(R.id.gridview);
			p_adapter = new ContestAdapter(this, R.layout.contest_grid, Globals.con_dat, height);
			
			// Published through Globals so code outside this activity can reach the adapter bound
			// to the grid. Each showList call replaces it.
			Globals.con_adapter = p_adapter;
			
			gridView.setAdapter(p_adapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
			    	
			    	// A position past the end of con_dat triggers a fresh fetch instead of opening
			    	// a detail screen.
			    	if(Globals.con_dat != null && Globals.con_dat.size() > position){
		    			// The seen flag is set first, so contest_count drops only once per
		    			// contest, however often it is opened.
		    			if(!Globals.con_dat.get(position).getSeen()){
		    				Globals.con_dat.get(position).setSeen(true);
		    				Globals.contest_count--;
		    			}
			    		
			    		FlurryAgent.logEvent("Competition_Display");
			    		Intent intent = new Intent(ContestActivity.this, ContestDetailActivity.class);
						// The position is an index into Globals.con_dat, not a contest id field.
						intent.putExtra("id_contest", position);
						startActivity(intent);
			    	} else {
			    		loadData();
			    	}
			    }
			});
			
			// An empty list still binds the adapter, but also reveals the placeholder with the
			// Roboto font loaded from assets.
			if(Globals.con_dat.size() == 0){
				Typeface tf_regular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"); 
				
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_placeholder);
				TextView tv = (TextView) findViewById(R.id.tv_placeholder);
				rl.setVisibility(RelativeLayout.VISIBLE);
				tv.setTypeface(tf_regular);
			}
		} else {
			Typeface tf_regular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"); 
			
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_placeholder);
			TextView tv = (TextView) findViewById(R.id.tv_placeholder);
			rl.setVisibility(RelativeLayout.VISIBLE);
			tv.setTypeface(tf_regular);
		}
	}
	
	
	private void loadData() {
		if (RequestManager.isOnline(this)) {
			// A ContestRequest that is still running blocks a second one. No progress state is
			// recorded here.
			if (!mRequestManager.hasRunningRequest(ContestRequest.class)) {
				// Requires Globals.p_dat to be filled, since the request is built from its id and
				// token.
				final ContestRequest request = new ContestRequest(Globals.p_dat.id, Globals.p_dat.token);
				mRequestManager.executeRequest(request, this);			
			}
		} else {
			showOffline();
		}
	}
	
	private void showOffline() {
		Toast.makeText(this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
		mViewState = ViewState.Visibility.OFFLINE;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    int itemId = item.getItemId();
	    switch (itemId) {
	        case android.R.id.home:
	        	finish();
	        break;
	    }
	    // Any menu item is reported as handled, while only home finishes the activity.
	    return true;
	}
	
	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status,
								 Response response) {
		// Responses of other types are ignored, apart from finishRequest below.
		if(response.getClass().getSimpleName().equalsIgnoreCase(ContestResponse.class.getSimpleName())){
			ContestResponse exampleResponse = (ContestResponse) response;
			if(exampleResponse.isError()){
				Logcat.d("Fragment.onApiCallRespond(ContestResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage() + " / " + "error" + " / "
						+ exampleResponse.getErrorType() + " / "
						+ exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(ContestResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage());
				
				if(exampleResponse.getContests() != null){
					// The whole list is replaced. If the response has no contests, the old list
					// stays and showList still runs.
					Globals.con_dat = exampleResponse.getContests();
				}
				
				// Runs even when no contests came back, so the grid is rebuilt from whatever
				// con_dat already held.
				showList();
			}
		}

		// Always called, so the manager drops the call whether or not the response matched.
		mRequestManager.finishRequest(call);
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status,
			boolean parseFail) {
		if(call.getRequest().getClass().getSimpleName().equalsIgnoreCase(ContestRequest.class.getSimpleName())){
			Logcat.d("Fragment.onApiCallFail(ContestResponse): "
					+ status.getStatusCode() + " "
					+ status.getStatusMessage() + " / "
					+ (parseFail ? "parse fail" : "parse success"));
			handleFail();
		}
		// Also runs for failed calls of other request types, so none stays registered as running.
		mRequestManager.finishRequest(call);
	}

	private void handleError(String errorType, String errorMessage){
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
	}
	
	private void handleFail(){
		Toast.makeText(this, getResources().getString(
				R.string.no_data), Toast.LENGTH_LONG).show();
	}
}
