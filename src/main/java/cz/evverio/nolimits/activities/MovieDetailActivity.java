/*
 * Shows where one movie plays on a chosen day and lets the user switch between days in a range
 * that the server reports. onCreate reads the movie id, category and title from the intent, sets
 * the selected date to today as dd.MM.yyyy and calls loadData, which sends a MovieDetailRequest
 * unless one is already running. onApiCallRespond refills mMovieDetail. The first successful reply
 * also fixes week, from and to and goes through showList, which builds the cinema list and the
 * date picker; later replies only refresh through reloadActions. Picking an entry in the picker
 * stores it in selectedDate and calls loadData again.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import cz.evverio.nolimits.R;
import cz.evverio.nolimits.adapters.DatesAdapter;
import cz.evverio.nolimits.adapters.MovieDetailAdapter;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.MovieDetail;
import cz.evverio.nolimits.client.request.MovieDetailRequest;
import cz.evverio.nolimits.client.response.MovieDetailResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class MovieDetailActivity extends SherlockActivity implements
		OnApiCallListener {
	
	private RequestManager mRequestManager = new RequestManager();
	
	private MovieDetailAdapter p_adapter;
	
	/**
	 * The adapter created in showList is given this same list object, and replies clear and refill
	 * it rather than replacing it.
	 */
	private ArrayList<MovieDetail> mMovieDetail = new ArrayList<MovieDetail>();
	
	private int id;
	
	private int category;
	
	private String name;
	
	/**
	 * Label taken from the first reply; it is passed to DatesAdapter and inserted as the picker's
	 * first entry.
	 */
	private String week = "";
	
	/**
	 * from and to are the first and last day (dd.MM.yyyy) of the range given by the first reply;
	 * from stays null until then, and onApiCallRespond uses that as its first-reply test.
	 */
	private String from;
	
	private String to;
	
	/**
	 * Date sent with each MovieDetailRequest; it starts as today and becomes null when the week
	 * entry is picked.
	 */
	private String selectedDate;
	
	/**
	 * Whether the date picker panel is open; the header row toggles it, and picking a date resets
	 * it to false.
	 */
	private boolean datesShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_detail);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		Intent intent = getIntent();
		
		// The id arrives as a long extra and is narrowed to int; a missing id defaults to 1, as
		// does a missing category.
		id = (int) intent.getLongExtra("id_action", 1);
		
		category = intent.getIntExtra("category", 1);
		
		name = intent.getStringExtra("name");
		
		getSupportActionBar().setTitle(name);
		
		from = null;
		
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
		
		Calendar now = Calendar.getInstance();
		
		selectedDate = dateFormatter.format(now.getTime());

		loadData();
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
	public boolean onMenuItemSelected(int featureId, final MenuItem item) {
		
		int itemId = item.getItemId();
		switch (itemId)
		{
		case android.R.id.home:
			finish();
			break;
		}
		
		return true;
	}
	
	@Override
	public void onApiCallRespond(final ApiCall call, final ResponseStatus status, final Response response) {
		
		if (response.getClass().getSimpleName().equalsIgnoreCase("MovieDetailResponse")) {
			
			final MovieDetailResponse exampleResponse = (MovieDetailResponse) response;
			
			if (exampleResponse.isError()) {

				Logcat.d("Fragment.onApiCallRespond(MovieDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(MovieDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				
				// Only the first successful reply sets the range; later replies for other dates
				// keep the picker that was built from it.
				if (from == null) {
					week = exampleResponse.getWeek();				
					from = exampleResponse.getFrom();
					to = exampleResponse.getTo();
				}
				
				mMovieDetail.clear();
				
				// A null list leaves mMovieDetail empty and null entries are skipped, so such a
				// reply ends in the not-playing text.
				if (exampleResponse.getMovieDetails() != null) {
					for (Iterator<MovieDetail> iterator = exampleResponse.getMovieDetails().iterator(); iterator.hasNext();) {		
						MovieDetail r = iterator.next();
						if (r != null) {
							mMovieDetail.add(r);
						}
					}
				}						
					// p_adapter is null only before the first successful reply, so showList runs
					// once and wires up every listener; after that only the data is refreshed.
					if(p_adapter == null){
					showList();
				}
				else{
					reloadActions();
				}
			}
		}			
		// Runs for every reply, matched or not, so the call is always released in the manager.
		mRequestManager.finishRequest(call);
	}

	@Override
	public void onApiCallFail(final ApiCall call, final ResponseStatus status, boolean parseFail) {
		
		if (call.getRequest().getClass().getSimpleName()
				.equalsIgnoreCase("MovieDetailRequest")) {

			Logcat.d("Fragment.onApiCallFail(MovieDetailResponse): "
					+ status.getStatusCode() + " " + status.getStatusMessage()
					+ " / " + (parseFail ? "parse fail" : "parse success"));
			
			handleFail();
		}

		mRequestManager.finishRequest(call);
	}
	
	private void handleError(final String errorType, final String errorMessage) {

		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
	}
	
	private void handleFail() {
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
	}
	
	private void loadData() {
			
		if (RequestManager.isOnline(this)) {
			
			// With a request already in flight this does nothing, so a date picked meanwhile is
			// not fetched until loadData is called again.
			if (!mRequestManager.hasRunningRequest(MovieDetailRequest.class)) {
				
				showProgress();
	
				// category is sent as a string, and selectedDate may be null here after the week
				// entry was picked.
				MovieDetailRequest request = new MovieDetailRequest("" + category, id, selectedDate);
				mRequestManager.executeRequest(request, this);
			}
		} else{
			showOffline();
		}
	}
	
	private void showList() {
		
		final ListView listView = (ListView) findViewById(R.id.listView1);
		
		
		final TextView tv_not_playing = (TextView) findViewById(R.id.tw_not_playing);
		
		listView.setVisibility(View.VISIBLE);
		tv_not_playing.setVisibility(View.GONE);

		// Three cases show the not-playing text instead of the list: no list, an empty list, or a
		// single row whose cinema name equals the fixed marker text tested below.
		if (mMovieDetail == null) {
			
			listView.setVisibility(View.GONE);
			tv_not_playing.setVisibility(View.VISIBLE);
			
		} else if (mMovieDetail.size() == 0) {
			
			listView.setVisibility(View.GONE);
			tv_not_playing.setVisibility(View.VISIBLE);
			
		} else if (mMovieDetail.size() == 1) {
			
			if (mMovieDetail.get(0).getCinemaName().equals("DNES SE FILM NEHRAJE")) {
				
				listView.setVisibility(View.GONE);
				tv_not_playing.setVisibility(View.VISIBLE);
			} 
		}
		
		p_adapter = new MovieDetailAdapter(this, R.layout.movie_detail_row, mMovieDetail);
	        
	    listView.setAdapter(p_adapter);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
								
				Intent intent = new Intent(MovieDetailActivity.this, CinemaActivity.class);
				// Reads the cinema id and name from mMovieDetail at the clicked position, and
				// passes movieDetail=1 on to CinemaActivity.
				intent.putExtra("cinemaId", mMovieDetail.get(position).getCinemaId());
				intent.putExtra("cinemaName", mMovieDetail.get(position).getCinemaName());
				intent.putExtra("movieDetail", 1);
				startActivity(intent);
				
			}
			 
		});
	    
	    // Null if from or to fails to parse as dd.MM.yyyy; then the picker is not set up and the
	    // header only shows week.
	    final ArrayList<String> dates = getDates(from, to);
	    
	    Typeface bn = Typeface.createFromAsset(getAssets(), "BebasNeue.otf");
		
	    final TextView tv = (TextView) this.findViewById(R.id.tw_week_header);
	    tv.setTypeface(bn);
	    tv.setText(week);
	    
	    if(dates != null){
		    
		    final LinearLayout llDates = (LinearLayout) findViewById(R.id.ll_dates);
		    final ImageView ivArrow = (ImageView) findViewById(R.id.iv_arrow);
		    final RelativeLayout rlShowDates = (RelativeLayout) findViewById(R.id.rl_show_dates);
		    
		    final ListView listViewDates = (ListView) findViewById(R.id.listViewDates);
	        
		    final DatesAdapter datesAdapter = new DatesAdapter(this, R.layout.date_row, dates, week);
		      
		    listViewDates.setAdapter(datesAdapter);
	        
		    rlShowDates.setOnClickListener(new View.OnClickListener() {
					
		    	@Override
				public void onClick(View v) {
		    		
		    		// Toggles the panel and switches the arrow icon to match.
		    		if (datesShown) {
		    			llDates.setVisibility(View.GONE);
			    		datesShown = false;
			    		ivArrow.setImageResource(R.drawable.icon_kino_week_downarrow);
		    		} else {
		    			llDates.setVisibility(View.VISIBLE);
			    		datesShown = true;
			    		ivArrow.setImageResource(R.drawable.icon_kino_week_uparrow);
		    		}
				}
			});
		    
		    listViewDates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Example: with from and to two days apart, the list holds the week label and
					// three days. Picking the middle day puts it in the header and rebuilds the
					// list as the week label, the first day and the last day.
					selectedDate = dates.get(position);
					tv.setText(selectedDate);
					
					dates.clear();
					dates.addAll(getDates(from, to));
					dates.add(0, week);
					
					dates.remove(selectedDate);
					
					datesAdapter.notifyDataSetChanged();
					
					llDates.setVisibility(View.GONE);
					datesShown = false;
					
					ivArrow.setImageResource(R.drawable.icon_kino_week_downarrow);
					
					// The list stays hidden until the next reply; reloadActions makes it visible
					// again unless there is nothing to show.
					listView.setVisibility(View.GONE);
					
					// Picking the week entry clears selectedDate, so the next request is built
					// with null instead of a day.
					if (selectedDate.equals(week)) {
						selectedDate = null;
					} 
					
					loadData();
				}
			});
		    
		    // Initial state: the header shows the day being viewed and the picker leaves that day
		    // out; remove has no effect when today lies outside the range.
		    tv.setText(selectedDate);
				
			dates.clear();
			dates.addAll(getDates(from, to));
			dates.add(0, week);
			
			dates.remove(selectedDate);
			
			datesAdapter.notifyDataSetChanged();
	    }
	}
	
		
	void reloadActions() {
		
		final ListView listView = (ListView) findViewById(R.id.listView1);
		
		final TextView tv_not_playing = (TextView) findViewById(R.id.tw_not_playing);
		
		listView.setVisibility(View.VISIBLE);
		tv_not_playing.setVisibility(View.GONE);
		
		if (mMovieDetail == null) {
			
			listView.setVisibility(View.GONE);
			tv_not_playing.setVisibility(View.VISIBLE);
			
		} else if (mMovieDetail.size() == 0) {
			
			listView.setVisibility(View.GONE);
			tv_not_playing.setVisibility(View.VISIBLE);
			
		} else if (mMovieDetail.size() == 1) {
			
			if (mMovieDetail.get(0).getCinemaName().equals("DNES SE FILM NEHRAJE")) {
				
				listView.setVisibility(View.GONE);
				tv_not_playing.setVisibility(View.VISIBLE);
			} 
		}
		
		// Applies the same visibility rules as showList; only a notify is needed here because
		// mMovieDetail was refilled in place.
		p_adapter.notifyDataSetChanged();
	}
	
	private void showProgress() {
	}
	
	private void showOffline() {
		Toast.makeText(this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Lists every day from dateStringFrom to dateStringTo, both included, as dd.MM.yyyy strings,
	 * stepping one calendar day at a time. Returns null if either string fails to parse, and an
	 * empty list if from is after to.
	 */
	static ArrayList<String> getDates(String dateStringFrom, String dateStringTo) {

        ArrayList<String> dates = new ArrayList<String>();
        
        SimpleDateFormat df1 = new SimpleDateFormat("dd.MM.yyyy");

        Date dateFrom = null;
        Date dateTo = null;

        try {

            dateFrom = df1.parse(dateStringFrom);
            dateTo = df1.parse(dateStringTo);

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        Calendar calFrom = Calendar.getInstance();
        calFrom.setTime(dateFrom);

        Calendar calTo = Calendar.getInstance();
        calTo.setTime(dateTo);

        while (!calFrom.after(calTo)) {

            dates.add(df1.format(calFrom.getTime()));
            calFrom.add(Calendar.DATE, 1);
        }

        return dates;
    }
	
}
