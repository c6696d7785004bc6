/*
 * Shows the detail screen for one action, chosen by category and by its position in that
 * category's list, after making sure the shared per-category list in Globals holds that entry.
 * onCreate asks the server for one of two things: the whole category, when the list is missing or
 * too short, or the action's detail. Each answer reaches onApiCallRespond, which either refills
 * the shared lists or stores news, trailer and ticket URLs, and then calls showData to build the
 * screen. Favourite toggles go to the server, and their responses update the button, the shared
 * lists, the favourites list and the adapters held in Globals. RequestManager lets one request per
 * request class run at a time, and every call is released in the response or failure callback.
 */
package cz.evverio.nolimits.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.News;
import cz.evverio.nolimits.client.request.ActionDetailRequest;
import cz.evverio.nolimits.client.request.AllActionsRequest;
import cz.evverio.nolimits.client.request.FavouriteAddRequest;
import cz.evverio.nolimits.client.request.FavouriteRemoveRequest;
import cz.evverio.nolimits.client.response.ActionDetailResponse;
import cz.evverio.nolimits.client.response.AllActionsResponse;
import cz.evverio.nolimits.client.response.FavouriteAddResponse;
import cz.evverio.nolimits.client.response.FavouriteRemoveResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.entity.Action_data;
import cz.evverio.nolimits.utility.Logcat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lint's CutPasteId check flags repeated findViewById calls with one id, as with fl_action_dash,
 * which is looked up three times below.
 */
@SuppressLint("CutPasteId")
public class ActionDashboardActivity extends SherlockActivity implements OnApiCallListener {

	/**
	 * Request code for SignInActivity, matched again in onActivityResult.
	 */
	private static final int SIGN_IN = 0;
	/**
	 * Name of the shared-preferences file that reloadSection reads the stored user id and token
	 * from.
	 */
	public static final String PREFS_NAME = "LoginInfo";
	/**
	 * Position of the action within the category list, used as the index into d. It is not the
	 * server's action id, which is read from d.get(id).action_id.
	 */
	private int id;
	/**
	 * Zero-based category, 0 to 5. Every request and analytics event sends id_c + 1, so category 4
	 * on the server is id_c 3 here.
	 */
	private int id_c;

	private RequestManager mRequestManager = new RequestManager();

	Typeface tf;
	Typeface tf_regular;
	Typeface tf_bold;
	Typeface bn;

	TextView tv_name;
	TextView tv_date;
	TextView tv_length;
	TextView tv_place;
	TextView tv_note;
	TextView tv_trailer;
	TextView premiereLabel;
	TextView lengthLabel;
	TextView placeLabel;

	FrameLayout rl;
	Button btn_close;
	Button btn_fav;
	Button btn_share_one;
	Button btn_share_two;
	Button btn_cinema;
	Button btn_tickets;

	ScrollView sv;

	String mTrailerUrl;
	String mTicketUrl;

	RelativeLayout rl_trailer;

	LinearLayout btns_one;
	LinearLayout btns_two;

	/**
	 * Tracks whether the favourite button, close button and scroll view are shown; the tap
	 * handlers flip it.
	 */
	boolean visible = true;
	/**
	 * Entries of the current category; the action shown is d.get(id). It starts empty, so an id_c
	 * outside 0 to 5 leaves it empty and forces a reload.
	 */
	ArrayList<Action_data> d = new ArrayList<Action_data>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any setContentView. The cast selects the long overload that
		// ActionBarSherlock's activity declares.
		requestWindowFeature((long) Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);

		setContentView(R.layout.blank_activity);

		Intent intent = getIntent();

		// The extra is read as a long and truncated to int. A missing extra gives 0, the first
		// entry.
		id = (int) intent.getLongExtra("id_action", 0);
		id_c = intent.getIntExtra("id_category", 0);

		// Points d at the shared list for the category. It is the same list object Globals holds,
		// so later changes through Globals show up in d.
		switch (id_c) {
		case 0:
			d = Globals.a_dat1;
			break;
		case 1:
			d= Globals.a_dat2;
			break;
		case 2:
			d= Globals.a_dat3;
			break;
		case 3:
			d= Globals.a_dat4;
			break;
		case 4:
			d = Globals.a_dat5;
			break;
		case 5:
			d = Globals.a_dat6;
			break;
		}

		// With no list, or with the index past its end, the category is fetched again; for
		// example, id 5 on a 3-entry list gives 3 <= 5 and reloads. Otherwise only the action's
		// detail is fetched.
		if(d == null || d.size() <= id){
			reloadSection(id_c + 1);

		}else{
			loadNews();
		}
		
		Map<String, String> articleParams = new HashMap<String, String>();
		// The event records the 1-based category, matching the server's numbering.
		articleParams.put("category", (id_c + 1) + "");
		FlurryAgent.logEvent("Action_Display", articleParams);
		

	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		// Re-points d at the shared list on every start, because the AllActionsResponse handler
		// assigns d a fresh list separate from Globals.
		switch (id_c) {
		case 0:
			d = Globals.a_dat1;
			break;
		case 1:
			d = Globals.a_dat2;
			break;
		case 2:
			d = Globals.a_dat3;
			break;
		case 3:
			d = Globals.a_dat4;
			break;
		case 4:
			d = Globals.a_dat5;
			break;
		case 5:
			d = Globals.a_dat6;
			break;
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	private void loadNews(){
		// When offline, only a toast is shown and showData never runs, so the blank layout stays.
		if (RequestManager.isOnline(this)) {
			// While an ActionDetailRequest is pending, a second one is not sent; finishRequest in
			// the callbacks clears this.
			if (!mRequestManager
					.hasRunningRequest(ActionDetailRequest.class)) {
				// Sends the 1-based category as a string and the server id of the entry at
				// position id, so d must already hold that index.
				ActionDetailRequest request = new ActionDetailRequest((id_c+1)+"", d.get(id).action_id, true);

				mRequestManager.executeRequest(request, this);
			}

		} else {
			showOffline();
		}
	}

	/**
	 * News items for this action, replaced by ActionDetailResponse when it carries news; one
	 * clickable row is built per item.
	 */
	ArrayList<News> mNews = new ArrayList<News>();

	private void showData(){

		// Category index 3 uses the layout with a length field and a timetable button; every other
		// category uses the layout with a place field and ticket buttons.
		if(id_c == 3){
			setContentView(R.layout.activity_action_dashboard);
			lengthLabel = (TextView) findViewById(R.id.tv_action_dashboard_delka);
			tv_length = (TextView) findViewById(R.id.tv_action_dashboard_length);
			btn_cinema = (Button) findViewById(R.id.btn_action_cinema_dashboard);

		}else{
			setContentView(R.layout.activity_action_dashboard_other);
		}

		// Fonts are loaded from the asset root on every showData call and kept in fields for the
		// runnable below.
		tf = Typeface.createFromAsset(getAssets(),
				"Roboto-BoldCondensed.ttf");
		tf_regular = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		tf_bold = Typeface.createFromAsset(getAssets(),
				"Roboto-Bold.ttf");
		bn = Typeface.createFromAsset(getAssets(),
				"BebasNeue.otf");

		tv_date = (TextView) findViewById(R.id.tv_action_dashboard_date);
		rl = (FrameLayout) findViewById(R.id.fl_action_dash);

		final FrameLayout fl = (FrameLayout) findViewById(R.id.fl_action_dash);

		// The 10 ms delay lets the layout set above be measured, so getHeight on its views reports
		// real sizes rather than zero.
		rl.postDelayed(new Runnable() {
			public void run() {
				float height = fl.getHeight();

				ImageView iv = (ImageView) findViewById(R.id.iv_slider);
				// Twice the slider image height is kept clear below the top area.
				int height_move = iv.getHeight() * 2;

				// The layout is set again here. The two heights above come from the previous
				// inflation, and every findViewById from here on finds the new views.
				if(id_c == 3){
					setContentView(R.layout.activity_action_dashboard);
					lengthLabel = (TextView) findViewById(R.id.tv_action_dashboard_delka);
					tv_length = (TextView) findViewById(R.id.tv_action_dashboard_length);
					btn_cinema = (Button) findViewById(R.id.btn_action_cinema_dashboard);

					lengthLabel.setTypeface(tf);

					tv_length.setTypeface(tf);
					// Run time of the film, taken from the entry's action_length.
					tv_length.setText(d.get(id).action_length);

					btn_cinema.setTypeface(tf_regular);

					tv_date = (TextView) findViewById(R.id.tv_action_dashboard_date);
					// The premiere field shows the film's date, as on the other layout.
					tv_date.setText(d.get(id).action_date);

					btn_cinema.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							FlurryAgent.logEvent("Cinema_Display_Movie_Timetable");
							Intent intent = new Intent(
									ActionDashboardActivity.this,
									MovieDetailActivity.class);
							// Passes the server action id, the 1-based category and the name to
							// the timetable screen.
							intent.putExtra("id_action", d.get(id).action_id);
							intent.putExtra("category", (id_c + 1));
							intent.putExtra("name", d.get(id).action_name);
							startActivity(intent);
						}
					});

					rl_trailer = (RelativeLayout) findViewById(R.id.rl_trailer);
					tv_trailer = (TextView) findViewById(R.id.tv_action_dashboard_trailer);

					tv_trailer.setTypeface(tf_regular);

					// mTrailerUrl is set only by ActionDetailResponse. After a category reload it
					// stays null, so the trailer row is hidden.
					if(mTrailerUrl != null){
						rl_trailer.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTrailerUrl));
								startActivity(myIntent);
							}
						});
					}else{
						rl_trailer.setVisibility(View.GONE);
					}


				}else{
					setContentView(R.layout.activity_action_dashboard_other);
					placeLabel = (TextView) findViewById(R.id.tv_action_dashboard_place);
					tv_place = (TextView) findViewById(R.id.tv_action_dashboard_place_fill);

					placeLabel.setTypeface(tf);
					tv_place.setTypeface(tf);
					// Category layouts other than index 3 show the place instead of a run time.
					tv_place.setText(d.get(id).place);

					tv_date = (TextView) findViewById(R.id.tv_action_dashboard_date);
					tv_date.setText(d.get(id).action_date);

					btn_share_two = (Button) findViewById(R.id.btn_action_share_dashboard_two);
					btn_tickets = (Button) findViewById(R.id.btn_action_ticket);

					btns_one = (LinearLayout) findViewById(R.id.btn_line_one);
					btns_two = (LinearLayout) findViewById(R.id.btn_line_two);


					// With a ticket URL, the second button line (share plus tickets) replaces the
					// first; without one, the first line stays as inflated.
					if(mTicketUrl != null){
						btns_one.setVisibility(View.GONE);
						btns_two.setVisibility(View.VISIBLE);	

						btn_share_two.setTypeface(tf_regular);
						btn_tickets.setTypeface(tf_regular);

						btn_share_two.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								FlurryAgent.logEvent("Action_Share");
								Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
								shareIntent.setType("text/plain");

								// Shares the entry's action_url as plain text through a chooser
								// titled with R.string.share.
								String shareMessage = d.get(id).action_url;
								shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
								startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
							}
						});

						btn_tickets.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTicketUrl));
								startActivity(myIntent);
							}
						});
					}
				}

				tv_name = (TextView) findViewById(R.id.tv_action_dashboard_name);
				premiereLabel = (TextView) findViewById(R.id.tv_action_dashboard_premiera);

				tv_note = (TextView) findViewById(R.id.tv_action_dashboard_note);
				btn_share_one = (Button) findViewById(R.id.btn_action_share_dashboard);
				btn_close = (Button) findViewById(R.id.btn_action_dashboard_close);
				btn_fav = (Button) findViewById(R.id.btn_action_dashboard_fav);

				RelativeLayout r = (RelativeLayout) findViewById(R.id.one);
				// The top area is the measured frame height minus height_move; for example, a 1200
				// px frame and an 80 px slider give 1200 - 160 = 1040 px. The float-to-int cast
				// truncates.
				r.getLayoutParams().height = (int) (height - height_move);

				sv = (ScrollView) findViewById(R.id.sv_other);
				// Posting waits for layout, so tv_date has a height. The view then scrolls down
				// eight date-line heights, for example 8 x 40 = 320 px.
				sv.post(new Runnable() { 
					public void run() { 
						sv.scrollBy(0, tv_date.getHeight()*8); 
					}
				}); 

				// The poster loads asynchronously. When it completes, the frame is looked up again
				// and the bitmap becomes its background, behind the overlay.
				ImageLoader.getInstance().loadImage(d.get(id).action_poster, new SimpleImageLoadingListener(){
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { 
						rl = (FrameLayout) findViewById(R.id.fl_action_dash);
						rl.setBackgroundDrawable(new BitmapDrawable(loadedImage));
					} 
				});

				r.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the top area or the background toggles the overlay. visible
						// flips as soon as the animation starts, so a quick second tap reverses
						// it. The fade-out's end listener sets GONE; the fade-in sets VISIBLE as it
						// starts.
						if(visible){
							btn_fav.startAnimation(fadeOutAnimation());
							btn_close.startAnimation(fadeOutAnimation());
							visible = false; 
							sv.startAnimation(fadeOutAnimation());
						}else{
							btn_fav.startAnimation(fadeInAnimation());
							btn_close.startAnimation(fadeInAnimation());
							sv.startAnimation(fadeInAnimation());
							visible = true;
						}
					}
				});

				// The background gets the same toggle as the top area, so tapping either place
				// shows or hides the overlay.
				RelativeLayout rla = (RelativeLayout) findViewById(R.id.rl_action_dashboard_background);
				rla.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(visible){
							btn_fav.startAnimation(fadeOutAnimation());
							btn_close.startAnimation(fadeOutAnimation());
							visible = false; 
							sv.startAnimation(fadeOutAnimation());
						}else{
							btn_fav.startAnimation(fadeInAnimation());
							btn_close.startAnimation(fadeInAnimation());
							sv.startAnimation(fadeInAnimation());
							visible = true;
						}
					}
				});

				// The content description holds the favourite state as "1" or "0". The click
				// handler reads it, and the favourite responses and onActivityResult rewrite it
				// together with the background.
				if(d.get(id).favourite){
					btn_fav.setBackgroundResource(R.drawable.button_detail_fav_pressed);
					btn_fav.setContentDescription("1");
				}else{
					btn_fav.setBackgroundResource(R.drawable.button_detail_fav_normal);
					btn_fav.setContentDescription("0");
				}

				btn_close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

				btn_fav.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) { 
						// An id of -1 means no stored login (the default reloadSection uses), so
						// the user is sent to sign in first. onActivityResult refreshes the button
						// afterwards.
						if(Globals.p_dat.id == -1){
							Intent intent = new Intent(ActionDashboardActivity.this, SignInActivity.class);
							startActivityForResult(intent, SIGN_IN);

						}else{
							// "0" adds the favourite; any other value removes it.
							if (v.getContentDescription().equals("0")) { 
								if (RequestManager.isOnline(ActionDashboardActivity.this)) { 
									if (!mRequestManager.hasRunningRequest(FavouriteAddRequest.class)) { 
										// The button itself travels with the request, so the
										// response handler can restyle this view through
										// call.getRequest().getView().
										FavouriteAddRequest request = new FavouriteAddRequest(Globals.p_dat.id, Globals.p_dat.token, d.get(id).action_id, (id_c+1), v, 0);
										mRequestManager.executeRequest(request, ActionDashboardActivity.this); 
									} 
								} else { 
									Toast.makeText(ActionDashboardActivity.this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show(); 
								} 
							} else { 
								if (RequestManager.isOnline(ActionDashboardActivity.this)) { 
									if (!mRequestManager.hasRunningRequest(FavouriteRemoveRequest.class)) { 
										FavouriteRemoveRequest request = new FavouriteRemoveRequest(Globals.p_dat.id, Globals.p_dat.token, d.get(id).action_id, (id_c+1), v, 0);
										mRequestManager.executeRequest(request, ActionDashboardActivity.this); 
									} 
								} else { 
									Toast.makeText(ActionDashboardActivity.this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show(); 
								} 
							}
						}
					} 
				});

				btn_share_one.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						FlurryAgent.logEvent("Action_Share");
						Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.setType("text/plain");

						String shareMessage = d.get(id).action_url;
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
						startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
					} 
				});

				tv_name.setTypeface(bn);
				premiereLabel.setTypeface(tf);
				tv_date.setTypeface(tf);
				tv_note.setTypeface(tf_regular);

				btn_share_one.setTypeface(tf_regular);

				tv_name.setText(d.get(id).action_name);
				tv_note.setText(d.get(id).action_note);

				if(mNews != null && mNews.size()>0){
					LinearLayout add = (LinearLayout) findViewById(R.id.rl_adding_news);
					add.setVisibility(View.VISIBLE);
					for(int i = 0; i < mNews.size(); i++){ 
						// Converts 10 dp to pixels; at density 2.0 this is 20 px. It is used as
						// the title's left margin and the row's top padding.
						float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								10, getResources().getDisplayMetrics()); 

						RelativeLayout.LayoutParams l_row = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);

						RelativeLayout row = new RelativeLayout(ActionDashboardActivity.this);
						row.setLayoutParams(l_row);

						//datum
						RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);

						TextView date = new TextView(ActionDashboardActivity.this);
						// Ids start at 1, so the RIGHT_OF anchor below never uses 0, which
						// RelativeLayout reads as no anchor. Each row is its own RelativeLayout,
						// so the repeated ids across rows do not clash.
						date.setId(i+1);
						date.setText(mNews.get(i).getDate());

						date.setTextColor(Color.rgb(117, 178, 226));
						date.setTypeface(tf);
						date.setLayoutParams(l1);

						row.addView(date);

						//nazev novinky
						TextView title = new TextView(ActionDashboardActivity.this);

						title.setText(mNews.get(i).getTitle());
						title.setTextColor(Color.rgb(230, 230, 230));

						RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
						// Anchored right of the date and stretched to the right edge, the title
						// fills the remaining width. The single-line and ellipsize settings cut
						// long titles with "...".
						l.addRule(RelativeLayout.RIGHT_OF,i+1);
						l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						l.setMargins((int)px,0,0,0);
						title.setLayoutParams(l);
						title.setTypeface(tf);

						title.setSingleLine(true);
						title.setLines(1);
						title.setEms(3);
						title.setEllipsize(TextUtils.TruncateAt.END);

						row.addView(title);

						row.setPadding(0, (int)px, 0, 0);
						// Stores the row's index as text; the click handler parses it back, so the
						// third row holds "2" and opens mNews.get(2).
						row.setContentDescription(i + "");

						row.setOnClickListener(new OnClickListener() { 
							public void onClick (View v) { 
								// Opening a news item also needs a stored login.
								if(Globals.p_dat.id == -1){
									Intent intent = new Intent(ActionDashboardActivity.this, SignInActivity.class);
									startActivityForResult(intent, SIGN_IN);

								}else{
									Map<String, String> articleParams = new HashMap<String, String>();
									// from_list 0 marks news opened from this screen.
									articleParams.put("from_list", 0 + "");
									FlurryAgent.logEvent("Notification_Display", articleParams);
									
									int a = Integer.parseInt((String)v.getContentDescription()); 
									Intent intent = new Intent(ActionDashboardActivity.this, NotificationDetailActivity.class); 
									intent.putExtra("id_notif", mNews.get(a).getId());
									intent.putExtra("name", mNews.get(a).getTitle()); 
									startActivity(intent); 
								}
							}
						});

						add.addView(row);
					}
				}

				// The scroll view becomes visible only after every row and handler is in place.
				sv.setVisibility(View.VISIBLE);
			}

		}, 10);
	}

	private void reloadSection(final int i){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// Loads the stored login into the shared Globals.p_dat; the defaults -1 and "" stand for
		// signed out.
		Globals.p_dat.id = settings.getLong("id", -1L);
		Globals.p_dat.token = settings.getString("token", "");


		if (RequestManager.isOnline(this)) {
			if (!mRequestManager
					.hasRunningRequest(AllActionsRequest.class)) {

				// i is already 1-based here, as onCreate passes id_c + 1.
				AllActionsRequest request = new AllActionsRequest(i+"", Globals.p_dat.id, Globals.p_dat.token, 999, 0);

				mRequestManager.executeRequest(request, this);
			}

		} else {
			showOffline();
		}
	}

	private Animation fadeOutAnimation(){
		// Every call returns a new animation, so each of the three views gets its own instance and
		// listener.
		Animation disabledAnim = new AlphaAnimation(1.0f, 0.0f);
		disabledAnim.setDuration(500);
		disabledAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// All three fade-outs end and each hides all three views; repeating GONE has no
				// further effect.
				btn_fav.setVisibility(View.GONE);
				btn_close.setVisibility(View.GONE);
				sv.setVisibility(View.GONE);
			}
		});

		return disabledAnim;
	}

	/**
	 * This mirrors fadeOutAnimation: it fades in over 500 ms. The views are made VISIBLE as it
	 * starts, since a GONE view is not drawn and its animation would never run or end.
	 */
	private Animation fadeInAnimation(){
		btn_fav.setVisibility(View.VISIBLE);
		btn_close.setVisibility(View.VISIBLE);
		sv.setVisibility(View.VISIBLE);
		// Fades alpha from 0 to 1 over 500 ms, the reverse of fadeOutAnimation.
		Animation disabledAnim = new AlphaAnimation(0.0f, 1.0f);
		disabledAnim.setDuration(500);
		disabledAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				btn_fav.setVisibility(View.VISIBLE);
				btn_close.setVisibility(View.VISIBLE);
				sv.setVisibility(View.VISIBLE);
			}
		});

		return disabledAnim;
	}

	private void showOffline() {
		Toast.makeText(this, getResources().getString(R.string.no_conection),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);

		// Only the sign-in request is handled. resultCode is not checked, so the button is
		// refreshed whether or not sign-in succeeded.
		switch (requestCode) {
		case SIGN_IN:
			// Re-reads the shared list so the favourite flag comes from the current Globals data.
			switch (id_c) {
			case 0:
				d = Globals.a_dat1;
				break;
			case 1:
				d = Globals.a_dat2;
				break;
			case 2:
				d = Globals.a_dat3;
				break;
			case 3:
				d = Globals.a_dat4;
				break;
			case 4:
				d = Globals.a_dat5;
				break;
			case 5:
				d = Globals.a_dat6;
				break;
			}
			// The size check keeps d.get(id) within range.
			if(d != null && d.size() > id){
				if(d.get(id).favourite){
					btn_fav.setBackgroundResource(R.drawable.button_detail_fav_pressed);
					btn_fav.setContentDescription("1");
				}else{
					btn_fav.setBackgroundResource(R.drawable.button_detail_fav_normal);
					btn_fav.setContentDescription("0");
				}
			}
			break;
		}
	}

	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status,
			Response response) {
		// Responses are told apart by simple class name, ignoring case. Each response matches one
		// of the four names, and all of them fall through to finishRequest at the end.
		if (response.getClass().getSimpleName()
				.equalsIgnoreCase("AllActionsResponse")) {
			AllActionsResponse exampleResponse = (AllActionsResponse) response;

			// Any error is logged and reported with a generic toast; showData does not run, so the
			// blank layout stays.
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage()); 
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {

				Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage());


				if(exampleResponse.getAllActions() != null){
					Iterator<AllActions> iterator= exampleResponse.getAllActions().iterator();

					// d is rebuilt from this response only. The response holds the whole category,
					// so it also replaces the entries of the matching shared Globals list.
					d = new ArrayList<Action_data>();

					// The category is read back from the request, not from id_c. Values 1 to 6
					// choose a Globals list; any other value leaves d empty and the shared lists
					// untouched.
					String cat = call.getRequest().getCategory();

					int c = Integer.parseInt(cat);

					switch (c) {
					case 1:
						// The shared list is cleared and refilled in place, so code holding a
						// reference to it sees the new entries.
						Globals.a_dat1.clear();
						while(iterator.hasNext()){
							AllActions a = iterator.next();

							// Null entries are skipped, which moves later entries down; a response
							// of [A, null, B] gives [A, B], with B at index 1.
							if(a != null){
								Action_data a1 = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(), a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());

								Globals.a_dat1.add(a1);
								d.add(a1);
							}
						}
						break;

					case 2:
						Globals.a_dat2.clear();
						while(iterator.hasNext()){
							AllActions a = iterator.next();

							if(a != null){
								Action_data a1 = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(), a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());

								Globals.a_dat2.add(a1);
								d.add(a1);
							}
						}
						break;

					case 3:
						Globals.a_dat3.clear();
						while(iterator.hasNext()){
							AllActions a = iterator.next();

							if(a != null){
								Action_data a1 = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(), a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());

								Globals.a_dat3.add(a1);
								d.add(a1);
							}
						}
						break;
					case 4:
						Globals.a_dat4.clear();
						while(iterator.hasNext()){
							AllActions a = iterator.next();

							if(a != null){
								Action_data a1 = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(), a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());

								Globals.a_dat4.add(a1);
								d.add(a1);
							}
						}
						break;
					case 5:
						Globals.a_dat5.clear();
						while(iterator.hasNext()){
							AllActions a = iterator.next();

							if(a != null){
								Action_data a1 = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(), a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());

								Globals.a_dat5.add(a1);
								d.add(a1);
							}
						}
						break;
					case 6:
						Globals.a_dat6.clear();
						while(iterator.hasNext()){
							AllActions a = iterator.next();

							if(a != null){
								Action_data a1 = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(), a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());

								Globals.a_dat6.add(a1);
								d.add(a1);
							}
						}
						break;
					}
				}

				// This path calls showData without a detail request, so mNews, mTrailerUrl and
				// mTicketUrl keep their current values.
				showData();
			}
		} 

		if(response.getClass().getSimpleName()
				.equalsIgnoreCase("FavouriteAddResponse")){ 
			FavouriteAddResponse exampleResponse = (FavouriteAddResponse) response; 
			if (exampleResponse.isError()) { 
				Logcat.d("Fragment.onApiCallRespond(FavouriteAddResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage()); 
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage()); 
			} else { 
				Logcat.d("Fragment.onApiCallRespond(FavouriteAddResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				
				FlurryAgent.logEvent("Action_Add_To_Favourites");
				String msg = exampleResponse.getMessage();

				// An empty message means success. A non-empty one shows the failure toast and
				// leaves the button and lists unchanged.
				if (msg.equals("")) {
					// The view stored in the request is the favourite button that was tapped.
					View v = call.getRequest().getView();
					
					
					v.setBackgroundResource(R.drawable.button_detail_fav_pressed);
					v.setContentDescription("1");

					// A small favourites record holding the action id, the title, and the 1-based
					// category number in the description field.
					AllActions act = new AllActions();

					// Categories 1 to 3 map to p_adapters[0] to [2], category 4 uses p_adapter,
					// and categories 5 and 6 use p_adapters[3] and [4]. The list item changed is
					// the one at position id.
					switch (id_c + 1) {
					case 1:
						Globals.a_dat1.get(id).favourite = true;
						if(Globals.p_adapters[0] != null){
							Globals.p_adapters[0].notifyDataSetChanged();
						}
						act.setActionId(Globals.a_dat1.get(id).action_id);
						act.setTitle(Globals.a_dat1.get(id).action_name);
						act.setDescription(""+(id_c + 1));
						break;
					case 2:
						Globals.a_dat2.get(id).favourite = true;
						if(Globals.p_adapters[1] != null){
							Globals.p_adapters[1].notifyDataSetChanged();
						}
						
						act.setActionId(Globals.a_dat2.get(id).action_id);
						act.setTitle(Globals.a_dat2.get(id).action_name);
						act.setDescription(""+(id_c + 1));
						break;
					case 3:
						Globals.a_dat3.get(id).favourite = true;
						if(Globals.p_adapters[2] != null){
							Globals.p_adapters[2].notifyDataSetChanged();
						}
						
						act.setActionId(Globals.a_dat3.get(id).action_id);
						act.setTitle(Globals.a_dat3.get(id).action_name);
						act.setDescription(""+(id_c + 1));
						break;
					case 4:
						Globals.a_dat4.get(id).favourite = true;
						if(Globals.p_adapter != null){
							Globals.p_adapter.notifyDataSetChanged();
						}
						
						act.setActionId(Globals.a_dat4.get(id).action_id);
						act.setTitle(Globals.a_dat4.get(id).action_name);
						act.setDescription(""+(id_c + 1));
						break;
					case 5:
						Globals.a_dat5.get(id).favourite = true;
						if(Globals.p_adapters[3] != null){
							Globals.p_adapters[3].notifyDataSetChanged();
						}
						
						act.setActionId(Globals.a_dat5.get(id).action_id);
						act.setTitle(Globals.a_dat5.get(id).action_name);
						act.setDescription(""+(id_c + 1));
						break;
					case 6:
						Globals.a_dat6.get(id).favourite = true;
						if(Globals.p_adapters[4] != null){
							Globals.p_adapters[4].notifyDataSetChanged();
						}
						
						act.setActionId(Globals.a_dat6.get(id).action_id);
						act.setTitle(Globals.a_dat6.get(id).action_name);
						act.setDescription(""+(id_c + 1));
						break;
					}
					
					// The favourites list is created on first use; the record is then appended at
					// its end.
					if(Globals.f_dat == null){
						Globals.f_dat = new ArrayList<AllActions>();
					}
					
					Globals.f_dat.add(act);

					// Adapters are refreshed only when a screen has registered one in Globals.
					if(Globals.fav_adapter != null){
						Globals.fav_adapter.notifyDataSetChanged();
					}
					
					Toast.makeText(this,
							getResources().getString(R.string.news_add),
							Toast.LENGTH_SHORT).show();
				} else { 

					Toast.makeText(this, 
							getResources().getString(R.string.conection_fail), 
							Toast.LENGTH_SHORT).show(); 
				} 
			} 
		} 

		if(response.getClass().getSimpleName()
				.equalsIgnoreCase("FavouriteRemoveResponse")){ 
			FavouriteRemoveResponse exampleResponse = (FavouriteRemoveResponse) response; 
			if (exampleResponse.isError()) { 
				Logcat.d("Fragment.onApiCallRespond(FavouriteRemoveResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage()); 
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage()); 
			} else { 
				Logcat.d("Fragment.onApiCallRespond(FavouriteRemoveResponse): " + status.getStatusCode() + " " + status.getStatusMessage());

				String msg = exampleResponse.getMessage();

				// As with adding, only an empty message counts as success.
				if (msg.equals("")) {
					View v = call.getRequest().getView();
					
					v.setBackgroundResource(R.drawable.button_detail_fav_normal);
					v.setContentDescription("0");

					// A user with no favourites has none loaded, so the list is created here too.
					if(Globals.f_dat == null){
						Globals.f_dat = new ArrayList<AllActions>();
					}

					// Uses the same category-to-adapter mapping as the add branch.
					switch (id_c + 1) {
					case 1:
						Globals.a_dat1.get(id).favourite = false;
						if(Globals.p_adapters[0] != null){
							Globals.p_adapters[0].notifyDataSetChanged();
						}
						
						for(int i = 0; i < Globals.f_dat.size(); i++){
							// action_id is unboxed with longValue, so the ids are compared by
							// value.
							if(Globals.f_dat.get(i).getActionId() == Globals.a_dat1.get(id).action_id.longValue()){
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 2:
						Globals.a_dat2.get(id).favourite = false;
						if(Globals.p_adapters[1] != null){
							Globals.p_adapters[1].notifyDataSetChanged();
						}
						
						for(int i = 0; i < Globals.f_dat.size(); i++){
							if(Globals.f_dat.get(i).getActionId() == Globals.a_dat2.get(id).action_id.longValue()){
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 3:
						Globals.a_dat3.get(id).favourite = false;
						if(Globals.p_adapters[2] != null){
							Globals.p_adapters[2].notifyDataSetChanged();
						}
						
						for(int i = 0; i < Globals.f_dat.size(); i++){
							if(Globals.f_dat.get(i).getActionId() == Globals.a_dat3.get(id).action_id.longValue()){
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 4:
						Globals.a_dat4.get(id).favourite = false;
						if(Globals.p_adapter != null){
							Globals.p_adapter.notifyDataSetChanged();
						}
						
						for(int i = 0; i < Globals.f_dat.size(); i++){
							if(Globals.f_dat.get(i).getActionId() == Globals.a_dat4.get(id).action_id.longValue()){
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 5:
						Globals.a_dat5.get(id).favourite = false;
						if(Globals.p_adapters[3] != null){
							Globals.p_adapters[3].notifyDataSetChanged();
						}
						
						for(int i = 0; i < Globals.f_dat.size(); i++){
							if(Globals.f_dat.get(i).getActionId() == Globals.a_dat5.get(id).action_id.longValue()){
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 6:
						Globals.a_dat6.get(id).favourite = false;
						if(Globals.p_adapters[4] != null){
							Globals.p_adapters[4].notifyDataSetChanged();
						}
						
						for(int i = 0; i < Globals.f_dat.size(); i++){
							if(Globals.f_dat.get(i).getActionId() == Globals.a_dat6.get(id).action_id.longValue()){
								Globals.f_dat.remove(i);
							}
						}
						break;
					}

					if(Globals.fav_adapter != null){
						Globals.fav_adapter.notifyDataSetChanged();
					}

					Toast.makeText(this,
							getResources().getString(R.string.news_remove),
							Toast.LENGTH_SHORT).show();

				} else { 
					Toast.makeText(this, 
							getResources().getString(R.string.conection_fail), 
							Toast.LENGTH_SHORT).show(); 
				}

			} 
		}

		if(response.getClass().getSimpleName()
				.equalsIgnoreCase("ActionDetailResponse")){ 
			ActionDetailResponse exampleResponse = (ActionDetailResponse) response; 
			if (exampleResponse.isError()) { 
				Logcat.d("Fragment.onApiCallRespond(ActionDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage()); 
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage()); 
			} else{ 
				Logcat.d("Fragment.onApiCallRespond(ActionDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage());

				// A response without news keeps the previous list.
				if(exampleResponse.getNews() != null){
					mNews = exampleResponse.getNews();
				}
				// Only the first detail entry supplies the trailer and ticket URLs; a null URL
				// later hides the trailer row or keeps the first button line.
				if(exampleResponse.getActionDetail().get(0) != null){
					mTrailerUrl = exampleResponse.getActionDetail().get(0).getTrailerUrl();
					mTicketUrl = exampleResponse.getActionDetail().get(0).getTicketUrl();
				}

				showData();
			}
		}

		// Runs for every response, error or not, so hasRunningRequest stops blocking new requests
		// of this class.
		mRequestManager.finishRequest(call);
	}

	/**
	 * Both arguments are ignored; every error shows the same R.string.conection_fail toast.
	 */
	private void handleError(String errorType, String errorMessage) {
		Toast.makeText(
				this,
				getResources().getString(R.string.conection_fail),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status,
			boolean parseFail) {
		handleError("", "");
		// A failed call is also released, so the user can retry.
		mRequestManager.finishRequest(call);
	}


	/**
	 * The home item closes the screen, and true is returned for every item, so each selection is
	 * reported as handled.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) { 
		int itemId = item.getItemId(); 
		switch (itemId) { 

		case android.R.id.home: 
			finish(); break; 
		} 
		return true; 
	}

}
