/*
 * Shows the films one cinema plays, fetched by CinemaRequest for a date string or, with a null
 * date, for the whole week. The first successful answer fixes the week label and its from/to
 * range, and builds the list and the day dropdown once. Later answers only swap the films in
 * mFilms and refresh the list. Picking an entry in the dropdown sets selectedDate and calls
 * loadData again, so the same path runs for every day chosen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.adapters.CinemaAdapter;
import cz.evverio.nolimits.adapters.DatesAdapter;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.Cinema;
import cz.evverio.nolimits.client.request.CinemaRequest;
import cz.evverio.nolimits.client.response.CinemaResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.entity.Cinemas_data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One cinema's programme on a chosen day, or in the whole week, with the same day dropdown as
 * MovieDetailActivity. Opened from the cinemas list (id_group, id_cinema: positions in
 * Globals.cm_dat for group 0 and Globals.c_dat for group 1) or from a film's timetable (cinemaId,
 * cinemaName, movieDetail = 1).
 */
public class CinemaActivity extends SherlockActivity implements OnApiCallListener {

	private RequestManager mRequestManager = new RequestManager();
	/**
	 * Created on the first successful answer; while it is null, onApiCallRespond treats an answer
	 * as the first one.
	 */
	private CinemaAdapter p_adapter;
	private ArrayList<Cinema> mFilms = new ArrayList<Cinema>();
	private long id;
	private String week = "";
	private String from;
	private String to;
	/**
	 * Day sent with each request; null asks for the whole week.
	 */
	private String selectedDate;
	private boolean datesShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		Intent intent = getIntent();
		String name;
		// With movieDetail 1 the intent carries the cinema directly; otherwise the extras are
		// indexes into the global cinema lists, group 0 selecting the multiplexes.
		if (intent.getIntExtra("movieDetail", 0) == 1) {
			id = intent.getLongExtra("cinemaId", 0);
			name = intent.getStringExtra("cinemaName");
		} else {
			ArrayList<Cinemas_data> group = intent.getIntExtra("id_group", 0) == 0 ? Globals.cm_dat : Globals.c_dat;
			Cinemas_data cinema = group.get(intent.getIntExtra("id_cinema", 0));
			id = cinema.id;
			name = cinema.name;
		}
		getSupportActionBar().setTitle(name);
		// The first request asks for today, formatted day.month.year with leading zeros.
		selectedDate = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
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
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	private void loadData() {
		if (RequestManager.isOnline(this)) {
			// A request already under way makes this call do nothing, so a quick second pick is
			// dropped, not queued.
			if (!mRequestManager.hasRunningRequest(CinemaRequest.class)) {
				mRequestManager.executeRequest(new CinemaRequest(id, selectedDate), this);
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
		if (response instanceof CinemaResponse) {
			CinemaResponse cinemaResponse = (CinemaResponse) response;
			if (cinemaResponse.isError()) {
				showNoData();
			} else {
				// The week range comes from the first answer, like in MovieDetailActivity.
				if (from == null) {
					week = cinemaResponse.getWeek();
					from = cinemaResponse.getFrom();
					to = cinemaResponse.getTo();
				}
				// The films replace the previous day's list rather than extend it; null entries
				// from the server are skipped.
				mFilms.clear();
				if (cinemaResponse.getCinema() != null) {
					for (Cinema film : cinemaResponse.getCinema()) {
						if (film != null) {
							mFilms.add(film);
						}
					}
				}
				if (p_adapter == null) {
					showList();
				} else {
					showFilms();
				}
			}
		}
		mRequestManager.finishRequest(call);
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
		// The list keeps showing the previous day's films; only a toast reports the failure.
		showNoData();
		mRequestManager.finishRequest(call);
	}

	private void showNoData() {
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
	}

	/**
	 * The list when the cinema shows films on the chosen day, else the not-playing text.
	 */
	private void showFilms() {
		boolean empty = mFilms.size() == 0;
		findViewById(R.id.listView1).setVisibility(empty ? View.GONE : View.VISIBLE);
		findViewById(R.id.tw_not_playing).setVisibility(empty ? View.VISIBLE : View.GONE);
		p_adapter.notifyDataSetChanged();
	}

	private void showList() {
		final ListView listView = (ListView) findViewById(R.id.listView1);
		p_adapter = new CinemaAdapter(this, R.layout.cinema_row, mFilms);
		listView.setAdapter(p_adapter);
		showFilms();

		final TextView tv = (TextView) findViewById(R.id.tw_week_header);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "BebasNeue.otf"));
		// The header shows the requested day; if the answer carried no usable range, it falls back
		// to the week label and no dropdown is built.
		tv.setText(selectedDate);
		final ArrayList<String> dates = MovieDetailActivity.getDates(from, to);
		if (dates == null) {
			tv.setText(week);
			return;
		}
		final LinearLayout llDates = (LinearLayout) findViewById(R.id.ll_dates);
		final ImageView ivArrow = (ImageView) findViewById(R.id.iv_arrow);
		// The adapter holds the same dates list that is edited below, so notifyDataSetChanged is
		// enough to show the edits.
		final DatesAdapter datesAdapter = new DatesAdapter(this, R.layout.date_row, dates, week);
		ListView listViewDates = (ListView) findViewById(R.id.listViewDates);
		listViewDates.setAdapter(datesAdapter);
		// The dropdown offers the week label and every day but the one shown.
		dates.add(0, week);
		// remove drops only an entry equal to the shown day; when today is outside the range,
		// every day stays. With seven days and today among them, the dropdown has the week label
		// plus six days.
		dates.remove(selectedDate);
		datesAdapter.notifyDataSetChanged();

		findViewById(R.id.rl_show_dates).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap on the header row flips the dropdown and its arrow icon.
				datesShown = !datesShown;
				llDates.setVisibility(datesShown ? View.VISIBLE : View.GONE);
				ivArrow.setImageResource(datesShown ? R.drawable.icon_kino_week_uparrow : R.drawable.icon_kino_week_downarrow);
			}
		});
		listViewDates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Read before the list is rebuilt, since the rebuild changes which string sits at
				// this position.
				String chosen = dates.get(position);
				tv.setText(chosen);
				// Rebuilt from the full range each time, so the day shown before returns to the
				// dropdown and the newly chosen one leaves it.
				dates.clear();
				dates.addAll(MovieDetailActivity.getDates(from, to));
				dates.add(0, week);
				dates.remove(chosen);
				datesAdapter.notifyDataSetChanged();
				datesShown = false;
				llDates.setVisibility(View.GONE);
				ivArrow.setImageResource(R.drawable.icon_kino_week_downarrow);
				// The week label asks for the whole week.
				selectedDate = chosen.equals(week) ? null : chosen;
				loadData();
			}
		});
	}
}
