/*
 * Builds six tab views, one per category, stacked in a FrameLayout with only the selected tab's
 * view visible. It then restores the stored sign-in into Globals.p_dat and requests the first page
 * of every category, plus the user's details when signed in. Pages are appended to the matching
 * Globals.a_dat list, and refresh creates or refreshes that category's adapter. Scrolling to the
 * end asks for the next page, with the list's size as offset, until a page comes back empty. The
 * user-details answer fills the profile, the favourites and the unseen counts shown in the menu
 * labels.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.adapters.PosterAdapter_dashboard;
import cz.evverio.nolimits.adapters.PosterAdapter_dashboard_cinema;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.UserInfo;
import cz.evverio.nolimits.client.request.AllActionsRequest;
import cz.evverio.nolimits.client.request.AllActionsTakeRequest;
import cz.evverio.nolimits.client.request.UserInfoRequest;
import cz.evverio.nolimits.client.response.AllActionsResponse;
import cz.evverio.nolimits.client.response.AllActionsTakeResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.client.response.UserInfoResponse;
import cz.evverio.nolimits.entity.Action_data;

import java.util.ArrayList;

/**
 * The launcher: the six categories of actions in action bar tabs, ten at a time with more loaded
 * at the end of a category, and a menu to the profile, notifications, contests and cinemas.
 * Categories 1, 2, 3, 5 and 6 are grids of PosterAdapter_dashboard (Globals.p_adapters[0..4]);
 * category 4, the films, is a list of PosterAdapter_dashboard_cinema rows of two
 * (Globals.p_adapter).
 */
public class DashboardActivity extends SherlockActivity implements OnApiCallListener {
	public static final String PREFS_NAME = "LoginInfo";
	/**
	 * Items per request, both for the first page and for each further page.
	 */
	private static final int PAGE = 10;
	private static final int MENU_PROFILE = 0;
	private static final int MENU_NOTIFICATIONS = 1;
	private static final int MENU_CONTESTS = 2;
	private static final int MENU_CINEMAS = 3;

	private RequestManager mRequestManager = new RequestManager();
	/**
	 * Index is category minus 1; category 4 is a ListView, the others are two-column GridViews.
	 */
	private AbsListView[] mViews = new AbsListView[6];
	/** One entry per row of two films, as PosterAdapter_dashboard_cinema counts its rows. */
	private ArrayList<Action_data> mCinemaRows = new ArrayList<Action_data>();
	/** Categories whose last page came back empty. */
	private boolean[] mAllLoaded = new boolean[6];
	private int mHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Poster height is half of 95 percent of the screen width, times 1.414: a 720-pixel-wide
		// screen gives 720 times 0.95 / 2 times 1.414, about 483.6, truncated to 483.
		mHeight = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.95 / 2 * 1.414);
		FrameLayout content = new FrameLayout(this);
		setContentView(content);

		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		String[] labels = getResources().getStringArray(R.array.categories);
		for (int i = 0; i < 6; i++) {
			// Copied into a final per-iteration value so each listener below keeps its own
			// category; the changing loop variable cannot be captured by the anonymous classes.
			final int category = i + 1;
			mViews[i] = category == 4 ? new ListView(this) : new GridView(this);
			if (category != 4) {
				((GridView) mViews[i]).setNumColumns(2);
				mViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(DashboardActivity.this, ActionDashboardActivity.class);
						// The grid position doubles as the index into the category's Globals list,
						// and id_category is zero-based.
						intent.putExtra("id_action", (long) position);
						intent.putExtra("id_category", category - 1);
						startActivity(intent);
					}
				});
			}
			mViews[i].setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int first, int visible, int total) {
					// Fires once the last item is on screen; total > 0 keeps an empty list from
					// asking for pages before its first page exists. It fires on every scroll
					// event at the end, which loadMore tolerates by refusing while a page is
					// pending.
					if (total > 0 && first + visible >= total) {
						loadMore(category);
					}
				}
			});
			mViews[i].setVisibility(View.GONE);
			content.addView(mViews[i]);
			bar.addTab(bar.newTab().setText(labels[i]).setTabListener(new ActionBar.TabListener() {
				@Override
				public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
					mViews[category - 1].setVisibility(View.VISIBLE);
				}

				@Override
				public void onTabUnselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
					mViews[category - 1].setVisibility(View.GONE);
				}

				@Override
				public void onTabReselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
				}
			}));
		}

		// The stored id defaults to -1, the signed-out value, when nothing was saved.
		SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		Globals.p_dat.id = login.getLong("id", -1L);
		Globals.p_dat.token = login.getString("token", "");
		if (RequestManager.isOnline(this)) {
			for (int category = 1; category <= 6; category++) {
				// Each list is emptied before its first page is requested, so items kept in the
				// static lists from an earlier instance of this screen are not duplicated.
				actions(category).clear();
				// All six first pages are sent at once, without the running-request check that
				// loadMore applies.
				mRequestManager.executeRequest(new AllActionsRequest("" + category, Globals.p_dat.id, Globals.p_dat.token, PAGE, 0), this);
			}
			if (Globals.p_dat.id != -1) {
				mRequestManager.executeRequest(new UserInfoRequest(Globals.p_dat.id, Globals.p_dat.token), this);
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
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
	protected void onResume() {
		super.onResume();
		// back from another screen: counts, sign-in and favourites may have changed, and a sign-in
		// or sign-out reloads every category from its first page, so each may page again
		mAllLoaded = new boolean[6];
		supportInvalidateOptionsMenu();
		refresh(4);
		for (int category : new int[] {1, 2, 3, 5, 6}) {
			refresh(category);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_PROFILE, 0, "Profil");
		// The counts are read each time the menu is built, so supportInvalidateOptionsMenu after
		// the user-details answer updates the labels.
		menu.add(0, MENU_NOTIFICATIONS, 0, "Oznámení (" + Globals.notification_count + ")");
		menu.add(0, MENU_CONTESTS, 0, "Soutěže (" + Globals.contest_count + ")");
		menu.add(0, MENU_CINEMAS, 0, "Kina");
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Class<?> screen = null;
		switch (item.getItemId()) {
		case MENU_PROFILE:
			screen = ProfileActivity.class;
			break;
		case MENU_NOTIFICATIONS:
			screen = NotificationActivity.class;
			break;
		case MENU_CONTESTS:
			screen = ContestActivity.class;
			break;
		case MENU_CINEMAS:
			screen = CinemasActivity.class;
			break;
		}
		if (screen != null) {
			// Every menu entry but the cinemas needs a signed-in user, so a signed-out user is
			// sent to SignInActivity instead.
			if (Globals.p_dat.id == -1 && screen != CinemasActivity.class) {
				screen = SignInActivity.class;
			}
			startActivity(new Intent(this, screen));
		}
		return true;
	}

	/**
	 * Maps 1 to 6 to the global lists; any other number falls to category 6.
	 */
	private static ArrayList<Action_data> actions(int category) {
		switch (category) {
		case 1:
			return Globals.a_dat1;
		case 2:
			return Globals.a_dat2;
		case 3:
			return Globals.a_dat3;
		case 4:
			return Globals.a_dat4;
		case 5:
			return Globals.a_dat5;
		default:
			return Globals.a_dat6;
		}
	}

	/** The slot of a category's adapter in Globals.p_adapters. */
	private static int slot(int category) {
		// Skips category 4, which has its own adapter: 1 gives 0, 2 gives 1, 3 gives 2, 5 gives 3
		// and 6 gives 4. Category 4 would also give 2, so callers keep it out.
		return category < 4 ? category - 1 : category - 2;
	}

	private void loadMore(int category) {
		// Only one page request runs at a time across all categories. A scroll to the end while a
		// page is pending is ignored, and the next scroll event there tries again. Exhausted
		// categories stop asking until onResume resets the flags.
		if (mAllLoaded[category - 1] || mRequestManager.hasRunningRequest(AllActionsRequest.class)
				|| mRequestManager.hasRunningRequest(AllActionsTakeRequest.class) || !RequestManager.isOnline(this)) {
			return;
		}
		// The offset is the number of items already held, e.g. 10 after the first page and 20
		// after the second.
		mRequestManager.executeRequest(new AllActionsTakeRequest("" + category, Globals.p_dat.id, Globals.p_dat.token,
				PAGE, actions(category).size()), this);
	}

	/**
	 * Shows a category's list. Its adapter is made once the first page is there, since the
	 * adapters size their favourite flags by the list they are given.
	 */
	private void refresh(int category) {
		// Before the first page arrives there is nothing to show, and the adapter must not be
		// built yet.
		if (actions(category).isEmpty() && mViews[category - 1].getAdapter() == null) {
			return;
		}
		if (category == 4) {
			mCinemaRows.clear();
			// One row per two films: indexes 0, 2, 4 and so on are kept, so 5 films give 3 rows;
			// the adapter also gets the full a_dat4.
			for (int i = 0; i < Globals.a_dat4.size(); i += 2) {
				mCinemaRows.add(Globals.a_dat4.get(i));
			}
			// The global adapter outlives this activity, so it is rebuilt when this instance's
			// view has none yet, not only when it is null.
			if (Globals.p_adapter == null || mViews[3].getAdapter() == null) {
				Globals.p_adapter = new PosterAdapter_dashboard_cinema(this, R.layout.dashboard_poster_row_cinema, mCinemaRows,
						Globals.a_dat4, mHeight, 4);
				((ListView) mViews[3]).setAdapter(Globals.p_adapter);
			}
			Globals.p_adapter.notifyDataSetChanged();
		} else {
			int slot = slot(category);
			if (Globals.p_adapters[slot] == null || mViews[category - 1].getAdapter() == null) {
				Globals.p_adapters[slot] = new PosterAdapter_dashboard(this, R.layout.dashboard_poster_grid, actions(category), 0,
						mHeight, category);
				((GridView) mViews[category - 1]).setAdapter(Globals.p_adapters[slot]);
			}
			Globals.p_adapters[slot].notifyDataSetChanged();
		}
	}

	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
		if (response.isError()) {
			Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
		} else if (response instanceof AllActionsResponse) {
			// The request's category string says which list the page belongs to, since all six
			// categories share this callback.
			int category = Integer.parseInt(call.getRequest().getCategory());
			ArrayList<AllActions> page = ((AllActionsResponse) response).getAllActions();
			// A missing or empty page marks the category exhausted, so loadMore stops asking for
			// it.
			if (page == null || page.isEmpty()) {
				mAllLoaded[category - 1] = true;
			} else {
				for (AllActions a : page) {
					actions(category).add(new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(),
							a.getDescription(), a.getImageURL(), a.getThumbnailURL(), a.getFavourite(), a.getShareURL(),
							a.getPlace(), a.getAdvert(), a.getType()));
				}
			}
			// Only later pages (AllActionsTakeResponse) call refill on the adapter, and only when
			// they added items; first pages go straight to refresh.
			if (response instanceof AllActionsTakeResponse && page != null && !page.isEmpty()) {
				if (category == 4) {
					Globals.p_adapter.refill();
				} else {
					Globals.p_adapters[slot(category)].refill();
				}
			}
			refresh(category);
		} else if (response instanceof UserInfoResponse && ((UserInfoResponse) response).getUserInfo() != null) {
			UserInfo u = ((UserInfoResponse) response).getUserInfo();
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
			// The favourites list is replaced by the server's list, not merged with it.
			Globals.f_dat = u.getFavourite();
			Globals.p_dat.nCount = u.getNotificationCount();
			Globals.p_dat.cCount = u.getCompetitionCount();
			// Negative counts from the server show as 0 in the menu.
			Globals.notification_count = Math.max(Globals.p_dat.nCount, 0);
			Globals.contest_count = Math.max(Globals.p_dat.cCount, 0);
			supportInvalidateOptionsMenu();
		}
		// Every answer, error or not, marks its request finished, which is what lets loadMore and
		// later requests through.
		mRequestManager.finishRequest(call);
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
		mRequestManager.finishRequest(call);
	}
}
