/*
 * Shows the cinema list in an expandable list, using the cinemas cached in Globals.cm_dat and
 * Globals.c_dat, and fetches them from the API when needed. When onCreate finds no cached
 * non-multiplex cinemas, loadData sends a CinemasRequest through mRequestManager. onApiCallRespond
 * then refills both lists, split by the multiplex flag, and calls showList. showList builds a
 * fresh adapter from the lists. Tapping a child row opens CinemaActivity with the row's group and
 * child positions.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.adapters.CinemasAdapterMulti;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.Cinemas;
import cz.evverio.nolimits.client.request.CinemasRequest;
import cz.evverio.nolimits.client.response.CinemasResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.entity.Cinemas_data;
import cz.evverio.nolimits.utility.Logcat;
import cz.evverio.nolimits.utility.ViewState;

import java.util.ArrayList;
import java.util.Iterator;

public class CinemasActivity extends SherlockActivity implements OnApiCallListener{
	
	/**
	 * Rebuilt on every showList call, so it only holds entries copied from the shared lists at
	 * that moment.
	 */
	private CinemasAdapterMulti adapter;
	/**
	 * Stays null on a new instance until a branch below or one of the show methods sets it.
	 */
	private ViewState.Visibility mViewState = null;
	private RequestManager mRequestManager = new RequestManager();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinemas);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		FlurryAgent.logEvent("Cinema_Display_List");
		
		// Only c_dat is checked, so cached multiplex entries alone do not count as content and a
		// new request is sent.
		if(Globals.c_dat.size() > 0){
			mViewState = ViewState.Visibility.CONTENT;
		}
		
        // For a new instance the state is either null, which fetches the data, or CONTENT, which
        // shows the cached lists straight away.
        if(mViewState == null || mViewState == ViewState.Visibility.OFFLINE){
        	loadData();
        } else {
        	if(mViewState == ViewState.Visibility.CONTENT){
        		showList();
        	} else if(mViewState == ViewState.Visibility.PROGRESS){
        		showProgress();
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
	 
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {   
	    // Returns true for every item, so any selection is reported as handled, but only the home
	    // button does anything.
	    int itemId = item.getItemId();
	    switch (itemId) {
        	case android.R.id.home:
        		finish();
        		break;     	
	    }
	    
	    return true; 
	}
	
	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status,
								 Response response) {
		// The response type is matched by its simple class name, ignoring case, rather than by
		// instanceof.
		if(response.getClass().getSimpleName().equalsIgnoreCase(CinemasResponse.class.getSimpleName())){
			CinemasResponse exampleResponse = (CinemasResponse) response;
			if(exampleResponse.isError()){
				Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage() + " / " + "error" + " / "
						+ exampleResponse.getErrorType() + " / "
						+ exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): "
						+ status.getStatusCode() + " "
						+ status.getStatusMessage());
				
				// The response holds every cinema, so it replaces the shared lists' entries.
				// Null entries in the response are skipped.
				if(exampleResponse.getCinemas() != null){
					Globals.cm_dat.clear();
					Globals.c_dat.clear();
					
					Iterator<Cinemas> iterator = exampleResponse.getCinemas()
							 									.iterator();

					while (iterator.hasNext()) {
						
						Cinemas cinema = iterator.next();
						
						if(cinema != null){
							// Multiplex cinemas go to cm_dat and all others to c_dat, and each
							// entry carries the label string of its group.
							if(cinema.getMultiplex()){
								Cinemas_data cinemasData = new Cinemas_data(cinema.getCinemaId(), cinema.getName(), "MULTIKINA V ČR");
								
								Globals.cm_dat.add(cinemasData);
								
							} else {
								Cinemas_data cinemasData = new Cinemas_data(cinema.getCinemaId(), cinema.getName(), "PRAŽSKÁ KINA A MULTIKINA");
								
								Globals.c_dat.add(cinemasData);
							}
						}
					}
					
					showList();
					
					
				}
				
			}
		}
		
		// Runs for every response, matching or not, so the manager always releases the call.
		mRequestManager.finishRequest(call);
	}

	
	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status,
			boolean parseFail) {
		// Each branch below logs and shows the same no-data toast. Any failure still reaches
		// finishRequest after them.
		if(call.getRequest().getClass().getSimpleName().equalsIgnoreCase(CinemasRequest.class.getSimpleName())){
			Logcat.d("Fragment.onApiCallFail(CinemasResponse): " + status.getStatusCode() + " "
					+ status.getStatusMessage() + " / " + (parseFail ? "parse fail" : "parse success"));
			handleFail();
		}if(call.getRequest().getClass().getSimpleName().equalsIgnoreCase("CinemasMultiResponse")){
			Logcat.d("Fragment.onApiCallFail(CinemasMultiResponse): " + status.getStatusCode() + " "
					+ status.getStatusMessage() + " / " + (parseFail ? "parse fail" : "parse success"));
			handleFail();
		}
		mRequestManager.finishRequest(call);
	}
	
	private void handleError(String errorType, String errorMessage){
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
	}
	
	private void handleFail(){
		Toast.makeText(this, getResources().getString(
				R.string.no_data), Toast.LENGTH_LONG).show();
	}
	
	private void loadData() {
		if (RequestManager.isOnline(this)) {
			// Skips the request while a CinemasRequest is still running, so repeated calls do not
			// send duplicates.
			if (!mRequestManager.hasRunningRequest(CinemasRequest.class)) {
				// Only records the PROGRESS state and changes nothing on screen.
				showProgress();
		
				CinemasRequest request = new CinemasRequest();
				mRequestManager.executeRequest(request, this);
			}
		} else {
			showOffline();
		}
	}
	
	private void showList() {
		
		mViewState = ViewState.Visibility.CONTENT;
		
		final ExpandableListView listView = (ExpandableListView) findViewById(R.id.listView1);
		
		
        // Expandable List View 
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				FlurryAgent.logEvent("Cinema_Display_Cinema_Timetable");
				Intent intent = new Intent(CinemasActivity.this, CinemaActivity.class);
			    // The extras are list positions, not cinema ids. For example, the third row of the
			    // second group sends id_cinema 2 and id_group 1.
			    intent.putExtra("id_cinema", childPosition);
				intent.putExtra("id_group", groupPosition);
				CinemasActivity.this.startActivity(intent);
				
				// Returning false reports the click as unhandled, so the list's default handling
				// still runs after the activity starts.
				return false;
			}	
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves group expanding and collapsing to the list's default
				// behaviour.
				return false;
			}	
        });

        // A new adapter with empty lists is filled by loadList before it is attached, so calling
        // showList again does not duplicate rows.
        adapter = new CinemasAdapterMulti(this, new ArrayList<String>(), new ArrayList<ArrayList<Cinemas_data>>());
		
		loadList();
		
		listView.setAdapter(adapter);

		listView.expandGroup(1);

	}
	
	private void loadList() {
		
		// Multiplex entries are added before the other cinemas, so adapter order follows cm_dat
		// and then c_dat.
		for(int i = 0; i < Globals.cm_dat.size(); i++) {
			adapter.addItem(Globals.cm_dat.get(i));
		}
		
	    for (int i = 0; i < Globals.c_dat.size(); i++) {
	    	adapter.addItem(Globals.c_dat.get(i));   
	    }
	    
	    adapter.notifyDataSetChanged();
	}
	
	private void showProgress() {
		mViewState = ViewState.Visibility.PROGRESS;
	}

	private void showOffline() {
		Toast.makeText(this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
		// OFFLINE makes onCreate fetch again when the activity is created anew. Within this
		// instance, nothing retries on its own.
		mViewState = ViewState.Visibility.OFFLINE;
	}

}
