/*
 * Shows the profile of one action, chosen by the id and 0-based category passed in the intent.
 * onCreate takes the cached list for that category from Globals: if it is empty it fetches the
 * whole section, otherwise it fetches the action's detail. Both responses arrive in
 * onApiCallRespond, which rebuilds the actions list and, for detail, also stores news, trailer and
 * ticket URLs before calling showData. showData finds the action by id, or asks for its detail if
 * absent, and then builds one of two layouts after a short delay. Taps on the header or background
 * fade the scroll view in or out.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import cz.evverio.nolimits.client.response.ActionDetailResponse;
import cz.evverio.nolimits.client.response.AllActionsResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.entity.Action_data;
import cz.evverio.nolimits.utility.Logcat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActionProfileActivity extends SherlockActivity implements OnApiCallListener {
	
	/**
	 * Preferences file that reloadSection reads the saved login id and token from.
	 */
	public static final String PREFS_NAME = "LoginInfo";
	/**
	 * Request code passed to startActivityForResult when a news row sends an unsigned user to
	 * SignInActivity.
	 */
	private static final int SIGN_IN = 0;
	
	/**
	 * Keeps track of running requests: each load checks hasRunningRequest before starting a
	 * request, and both response callbacks call finishRequest.
	 */
	private RequestManager mRequestManager = new RequestManager();
	
	RelativeLayout rl;
	TextView tv_name;
	TextView premiereLabel;
	TextView tv_date;
	TextView tv_note;
	TextView tv_length;
	TextView lengthLabel;
	TextView tv_trailer;
	TextView tv_place;
	TextView placeLabel;
	Button btn_share_one, btn_share_two;
	Button btn_cinema;
	Button btn_tickets;
	
	ScrollView sv;
	
	/**
	 * True while the scroll view is shown or fading in; both tap listeners read and flip it, so
	 * taps on the header and on the background stay in step.
	 */
	boolean visible = true;
	
	/**
	 * Starts empty. onCreate points it at a Globals list for categories 0 to 5; either response
	 * replaces it with a fresh list before showData searches it by id.
	 */
	ArrayList<Action_data> actions = new ArrayList<Action_data>();
	/**
	 * Replaced only by a detail response that carries news; showData adds one clickable row per
	 * entry.
	 */
	ArrayList<News> mNews = new ArrayList<News>();
	
	Typeface tf;
	Typeface tf_regular;
	Typeface tf_bold;
	Typeface bebasTypeface;
	
	/**
	 * From the "id_action" extra, default 0; showData compares it with each action_id using
	 * equals.
	 */
	public Long id;
	/**
	 * 0-based index from the "id_category" extra; requests, analytics and MovieDetailActivity get
	 * category + 1, and the value 3 selects the layout with length, cinema and trailer.
	 */
	public int category;
	
	Action_data action;
	
	RelativeLayout rl_trailer;

	LinearLayout btns_one, btns_two;

	/**
	 * Both URLs stay null until a detail response supplies them from its first entry. When null,
	 * the trailer row is hidden, or the ticket row is not shown.
	 */
	String mTrailerUrl;
	String mTicketUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.blank_activity);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		Intent intent = getIntent();
		id = intent.getLongExtra("id_action", 0);
		category = intent.getIntExtra("id_category", 0);
		
		// Categories 0 to 5 map to Globals.a_dat1 to a_dat6. Any other value keeps the empty list,
		// which triggers a section reload.
		switch (category)
		{
			case 0:
				actions = Globals.a_dat1;
				break;
			case 1:
				actions = Globals.a_dat2;
				break;
			case 2:
				actions = Globals.a_dat3;
				break;
			case 3:
				actions = Globals.a_dat4;
				break;
			case 4:
				actions = Globals.a_dat5;
				break;
			case 5:
				actions = Globals.a_dat6;
				break;
			default:
				break;
		}
		
		// With nothing cached, the full section is fetched first, 1-based (category 2 loads
		// section 3). Its response calls showData, and a detail request follows only if the id is
		// missing there.
		if (actions.size() == 0)
			reloadSection(category + 1);
		else
			loadNews();
		
		// Logs the profile view with the 1-based category.
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("category", (category + 1) + "");
		FlurryAgent.logEvent("Action_Display", articleParams);
	}
	
	/**
	 * The analytics session opened here is closed in onStop, so each visible period gets its own
	 * session.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Asks for the action's detail, which brings its news, trailer and ticket URLs. It skips the
	 * call while another detail request is running and shows a toast when offline.
	 */
	private void loadNews()
	{
		if (RequestManager.isOnline(this))
		{
			if (!mRequestManager.hasRunningRequest(ActionDetailRequest.class))
			{
				ActionDetailRequest request = new ActionDetailRequest((category + 1) + "", id, true);
				mRequestManager.executeRequest(request, this);
			}
		}
		else
		{
			showOffline();
		}
	}
	
	private void showData()
	{
		// The first layout is inflated here so that fl_action and iv_slider exist and can be
		// measured. The delayed runnable inflates the layout again and fills in that new copy.
		if (category == 3)
		{
			setContentView(R.layout.activity_action_profile);
			
			lengthLabel = (TextView) findViewById(R.id.tv_action_profile_delka);
			tv_length = (TextView) findViewById(R.id.tv_action_profile_length);
			btn_cinema = (Button) findViewById(R.id.btn_action_cinema);
			
		}
		else
			setContentView(R.layout.activity_action_profile_other);
		
		// Linear search; -1 means the id is not in the current list.
		int position = -1;
		for (int i = 0; i < actions.size(); i++)
		{
			if (actions.get(i).action_id.equals(id))
			{
				position = i;
				break;
			}
		}
		
		// When the id is found, the screen is built. Otherwise the else branch requests the
		// detail, whose response replaces actions and calls showData again.
		if (actions.size() != 0 && position >= 0)
		{
			action = actions.get(position);
			
			getSupportActionBar().setTitle(action.action_name);
			
			// Fonts are loaded from the assets each time showData finds the action; the runnable
			// and its listeners use these fields.
			tf = Typeface.createFromAsset(getAssets(), "Roboto-BoldCondensed.ttf");
			tf_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
			tf_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
			bebasTypeface = Typeface.createFromAsset(getAssets(), "BebasNeue.otf");
			
			tv_date = (TextView) findViewById(R.id.tv_action_profile_date);
			rl = (RelativeLayout) findViewById(R.id.rl_action_profile_background);
			
			final FrameLayout fl = (FrameLayout) findViewById(R.id.fl_action);

			// Runs on the UI thread after the delay below, when the first layout has been
			// measured.
			Runnable r = new Runnable(){
    		    @Override
    		    public void run(){

	    		    	// Read before setContentView replaces the views; the numbers are then
	    		    	// applied to the new layout.
	    		    	float height = fl.getHeight();
	    		    	
	    		    	final ImageView iv = (ImageView) findViewById(R.id.iv_slider);
	                    // Twice the slider's height is kept free under the header. With a frame of
	                    // 1000 px and a slider of 150 px, the header gets 1000 - 300 = 700 px.
	                    int height1 = iv.getHeight() * 2;
	
		    		    // Movie-style layout: length, a cinema timetable button and an optional
		    		    // trailer link.
		    		    if (category == 3)
		    		    {
		    		    	setContentView(R.layout.activity_action_profile);
		    		    	
		    		    	lengthLabel = (TextView) findViewById(R.id.tv_action_profile_delka);
		    		    	tv_length = (TextView) findViewById(R.id.tv_action_profile_length);
		    		    	btn_cinema = (Button) findViewById(R.id.btn_action_cinema);
		    		    	
		    		    	// Opens the timetable with the action id, its name and the 1-based
		    		    	// category.
		    		    	btn_cinema.setOnClickListener(new OnClickListener()
		    				{
		    					
		    					@Override
		    					public void onClick(View v)
		    					{
		    						FlurryAgent.logEvent("Cinema_Display_Movie_Timetable");
		    						
		    						Intent intent = new Intent(ActionProfileActivity.this, MovieDetailActivity.class);
		    						intent.putExtra("id_action", action.action_id);
		    						intent.putExtra("category", category + 1);
		    						intent.putExtra("name", action.action_name);
		    						startActivity(intent);
		    					}
		    				});
		    		    	
		    		    	lengthLabel.setTypeface(tf);
		    		    	tv_length.setTypeface(tf);
		    		    	btn_cinema.setTypeface(tf_regular);
		    		    	
		    				tv_length.setText(action.action_length);
		    				
		    				tv_date = (TextView) findViewById(R.id.tv_action_profile_date);
		    				tv_date.setText(action.action_date);
		    				
		    				rl_trailer = (RelativeLayout) findViewById(R.id.rl_trailer);
		    				
		    				tv_trailer = (TextView) findViewById(R.id.tv_action_profile_trailer);
		    		    	tv_trailer.setTypeface(tf_regular);
		    		    	// The trailer row gets a listener only when a URL exists; otherwise it
		    		    	// is hidden completely.
		    		    	if (mTrailerUrl != null)
		    		    	{
		    			    	rl_trailer.setOnClickListener(new OnClickListener() {
		    						
		    						@Override
		    						public void onClick(View v) {
		    			            // ACTION_VIEW on the trailer URL lets the system pick an app,
		    			            // such as a browser.
		    			            Intent myIntent = new Intent(Intent.ACTION_VIEW,
		    			                    Uri.parse(mTrailerUrl));
		    			            		startActivity(myIntent);
		    						}
		    					});
		    		    	}
		    			    else
		    			    {
		    			    	rl_trailer.setVisibility(View.GONE);
		    			    }
		    		    }
		    		    else
		    		    {
		    		    	// Layout for the other categories: a place field and an optional
		    		    	// ticket link.
		    		    	setContentView(R.layout.activity_action_profile_other);
	
		    		    	placeLabel = (TextView) findViewById(R.id.tv_action_profile_place);
		    				tv_place = (TextView) findViewById(R.id.tv_action_profile_place_fill);
		    				
		    				placeLabel.setTypeface(tf);
		    		    	tv_place.setTypeface(tf);
		    		    	
		    				tv_place.setText(action.place);
		    				
		    				tv_date = (TextView) findViewById(R.id.tv_action_profile_date);
		    				tv_date.setText(action.action_date);
		    				
		    				btn_share_two = (Button) findViewById(R.id.btn_action_share_two);
		    				btn_tickets = (Button) findViewById(R.id.btn_action_ticket);
		                    btns_one = (LinearLayout) findViewById(R.id.btn_line_one);
		                    btns_two = (LinearLayout) findViewById(R.id.btn_line_two);
		                    
		                    // With a ticket URL, button row one is hidden and row two, with share
		                    // and tickets, is shown. Without one, neither row's visibility is
		                    // changed here.
		                    if (mTicketUrl != null)
		                    {
		                    	btns_one.setVisibility(View.GONE);
		                    	btns_two.setVisibility(View.VISIBLE);
		                    			
		                    	btn_share_two.setTypeface(tf_regular);
		                    	btn_tickets.setTypeface(tf_regular);
		                    	
		                    	btn_share_two.setOnClickListener(new OnClickListener()
			    				{
			    					
			    					@Override
			    					public void onClick(View v)
			    					{
			    						FlurryAgent.logEvent("Action_Share");
			    						
			    						Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    						shareIntent.setType("text/plain");
			    						
			    						// Shares the action's share URL as plain text through a
			    						// chooser titled with R.string.share.
			    						String shareMessage = action.action_url;
			    						shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
			    						
			    						startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
			    					}
			    				});
		                    	
		    					btn_tickets.setOnClickListener(new OnClickListener() {
		    						
		    						@Override
		    						public void onClick(View v) {
		    			            // Opens the ticket URL with whichever app handles ACTION_VIEW
		    			            // for it.
		    			            Intent myIntent = new Intent(Intent.ACTION_VIEW,
		    			                    Uri.parse(mTicketUrl));
		    			            		startActivity(myIntent);
		    						}
		    					});
		                    }
                    }
		    		    
		    			// Header height = frame height minus twice the slider height, cast to int
		    			// after the float subtraction.
		    			RelativeLayout r = (RelativeLayout) findViewById(R.id.one);
		    			r.getLayoutParams().height = (int) (height - height1);
	
		    			sv = (ScrollView) findViewById(R.id.sv_other);
		    			// Posted so that it runs after layout, when tv_date has a height. The view
		    			// scrolls down by eight date-line heights, for example 8 × 40 px = 320 px.
		    			sv.post(new Runnable() 
		    		    { 
		    		        public void run() { 
		    		        	sv.scrollBy(0, tv_date.getHeight() * 8); 
		    		        } 
		    		    });
		    			
		                // A tap on the header or on the background toggles the scroll view. On
		                // fade-out the flag flips before the animation starts; on fade-in it flips
		                // after. The view itself becomes GONE when the fade-out ends and VISIBLE
		                // when the fade-in starts.
		                r.setOnClickListener(new OnClickListener() {
		        			
		        			@Override
		        			public void onClick(View v)
		        			{
		        				if (visible )
		        				{
		        					visible = false;
		        					sv.startAnimation(fadeOutAnimation());
		        				}
		        				else
		        				{
		        					sv.startAnimation(fadeInAnimation());
		        					visible = true;
		        				}
		        			}
		        		});
		                
		    			// The background runs the same toggle as the header, so tapping either one
		    			// hides or shows the scroll view.
		    			RelativeLayout rla = (RelativeLayout) findViewById(R.id.rl_action_profile_background);
		    			rla.setOnClickListener(new OnClickListener()
		    			{
		    				
		    				@Override
		    				public void onClick(View v)
		    				{
		    					if (visible)
		    					{
		    						visible = false;
		    						sv.startAnimation(fadeOutAnimation());
		    					}
		    					else
		    					{
		    						sv.startAnimation(fadeInAnimation());
		    						visible = true;
		    					}
		    				}
		    			});
	    			
		                // These views are looked up only now, because the setContentView above
		                // replaced all earlier views.
		                tv_name = (TextView) findViewById(R.id.tv_action_profile_name);
		                premiereLabel = (TextView) findViewById(R.id.tv_action_profile_premiera);
		                tv_note = (TextView) findViewById(R.id.tv_action_profile_note);
		                btn_share_one = (Button) findViewById(R.id.btn_action_share);
		                rl = (RelativeLayout) findViewById(R.id.rl_action_profile_background);
		                
		                // The poster loads asynchronously. When it finishes, the background is
		                // looked up again in the current content view and the bitmap is set as its
		                // drawable.
		                ImageLoader.getInstance().loadImage(action.action_poster, new SimpleImageLoadingListener()
		                {
		                    @Override
		                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		                    {
		                        rl = (RelativeLayout) findViewById(R.id.rl_action_profile_background);
		                        rl.setBackgroundDrawable(new BitmapDrawable(loadedImage));
		                    }
		                });
		                
		    			// Same share action as the second share button: the action URL as plain
		    			// text through a chooser.
		    			btn_share_one.setOnClickListener(new OnClickListener()
		    			{
		    				
		    				@Override
		    				public void onClick(View v)
		    				{
		    					FlurryAgent.logEvent("Action_Share");
		    					
		    					Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    					shareIntent.setType("text/plain");
		    					
		    					String shareMessage = action.action_url;
		    					shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		    					
		    					startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
		    				}
		    			});
		    			
		    			tv_name.setTypeface(bebasTypeface);
		                premiereLabel.setTypeface(tf);
		    			tv_date.setTypeface(tf);
		                tv_note.setTypeface(tf_regular);
		                btn_share_one.setTypeface(tf_regular);
		                
		                tv_name.setText(action.action_name);
		                tv_note.setText(action.action_note);
		                
		                // The news container is made visible only when there is at least one news
		                // item.
		                if (mNews != null && mNews.size() > 0)
		                {
		                	final LinearLayout add = (LinearLayout) findViewById(R.id.rl_adding_news);
		                	add.setVisibility(View.VISIBLE);
	
		                	for (int i = 0; i < mNews.size(); i++)
		                	{
		                		// 10 dp in pixels, used as the title's left margin and the row's
		                		// top padding. At density 2 it is 20 px.
		                		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		                		
		                		RelativeLayout.LayoutParams l_row = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		                		
		                		RelativeLayout row = new RelativeLayout(ActionProfileActivity.this);
		                		row.setLayoutParams(l_row);
		                		
		                		RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		                		
		                		TextView date = new TextView(ActionProfileActivity.this);
		                		// Each row is its own RelativeLayout, so the id only needs to
		                		// identify the date inside the row. The title's RIGHT_OF rule
		                		// refers to it.
		                		date.setId(i + 1);
		                		date.setText(mNews.get(i).getDate());
		                		date.setTextColor(Color.rgb(117, 178, 226));
		                		date.setTypeface(tf);
		                		date.setLayoutParams(l1);
		                		
		                		row.addView(date);
		                		
		                		TextView title = new TextView(ActionProfileActivity.this);
		                		title.setText(mNews.get(i).getTitle());
		                		title.setTextColor(Color.rgb(230, 230, 230));
		                		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		                		// The title starts right of the date and stretches to the row's
		                		// right edge. It stays on one line and ends with an ellipsis when
		                		// too long.
		                		l.addRule(RelativeLayout.RIGHT_OF, i + 1);
		                		l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		                		l.setMargins((int) px, 0, 0, 0);
		                		title.setLayoutParams(l);
		                		title.setTypeface(tf);
		                		title.setSingleLine(true);
		                		title.setLines(1);
		                		title.setEms(3);
		                		title.setEllipsize(TruncateAt.END);
		                		row.addView(title);
		                		
		                		row.setPadding(0, (int) px, 0, 0);
		                		
		                		// Stores the row's index as text; the click handler parses it back
		                		// to pick the news item. The third row holds "2" and opens
		                		// mNews.get(2).
		                		row.setContentDescription(i + "");
		                		row.setOnClickListener(new OnClickListener()
		                		{
		                			
		                			@Override
		                			public void onClick(View v)
		                			{
		                				// An id of -1 means no one is signed in; reloadSection
		                				// stores -1 when no id is saved. In that case the row
		                				// opens SignInActivity instead of the news item.
		                				if (Globals.p_dat.id == -1L)
		                				{
		                					Intent intent = new Intent(ActionProfileActivity.this, SignInActivity.class);
		                					startActivityForResult(intent, SIGN_IN);
		                				}
		                				else
		                				{
		                					// Logs the notification view with from_list set to
		                					// "0".
		                					Map<String, String> articleParams = new HashMap<String, String>();
		                					articleParams.put("from_list", "0");
		                					FlurryAgent.logEvent("Notification_Display", articleParams);
		                					
		                					int newsIndex = Integer.parseInt((String) v.getContentDescription());
		                					
		                					Intent intent = new Intent(ActionProfileActivity.this, NotificationDetailActivity.class);
		                					intent.putExtra("id_notif", mNews.get(newsIndex).getId());
		                					intent.putExtra("name", mNews.get(newsIndex).getTitle());
		                					startActivity(intent);
		                				}
		                			}
		                		});
		                		
		                		add.addView(row);
		                	}
	                   }
		                // The scroll view is shown only after all its content and listeners are in
		                // place.
		                sv.setVisibility(View.VISIBLE);
                }
	    	};

	    	// Delay so the frame and slider heights are measured before building the layout
	    	fl.postDelayed(r, 10);
		}
		else
    	{
    		// Same detail request as loadNews, made when the id was not found in the current list.
    		if (RequestManager.isOnline(this))
    		{
    			if (!mRequestManager.hasRunningRequest(ActionDetailRequest.class))
    			{
    				ActionDetailRequest request = new ActionDetailRequest((category + 1) + "", id, true);
    				mRequestManager.executeRequest(request, this);
    			}
    		}
    		else
    		{
    			showOffline();
    		}
    	}
	}
	
	/**
	 * Fades from opaque to transparent over 500 ms. The scroll view becomes GONE only when the
	 * fade ends, so the animation can be seen.
	 */
	private Animation fadeOutAnimation()
	{
		Animation disabledAnim = new AlphaAnimation(1, 0);
		disabledAnim.setDuration(500);
		disabledAnim.setAnimationListener(new AnimationListener()
		{
			
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				sv.setVisibility(View.GONE);
			}
		});
		return disabledAnim;
	}
	
	private Animation fadeInAnimation()
	{
		// Shown as the fade starts: a GONE view is not drawn, so its animation would never run.
		sv.setVisibility(View.VISIBLE);
		// Fades from transparent to opaque over 500 ms; the view is already visible from the line
		// above.
		Animation disabledAnim = new AlphaAnimation(0, 1);
		disabledAnim.setDuration(500);
		disabledAnim.setAnimationListener(new AnimationListener()
		{
			
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				sv.setVisibility(View.VISIBLE);
			}
		});
		return disabledAnim;
	}
	
	/**
	 * Reloads the saved id and token into Globals.p_dat before the request, falling back to -1 and
	 * "" when none are saved. The section number is 1-based and 999 and 0 are passed unchanged.
	 */
	private void reloadSection(int section)
	{
		SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		Globals.p_dat.id = login.getLong("id", -1);
		Globals.p_dat.token = login.getString("token", "");
		
		if (RequestManager.isOnline(this))
		{
			// Skips the call while an AllActionsRequest is running and shows a toast when offline.
			if (!mRequestManager.hasRunningRequest(AllActionsRequest.class))
			{
				AllActionsRequest request = new AllActionsRequest(section + "", Globals.p_dat.id, Globals.p_dat.token, 999, 0);
				mRequestManager.executeRequest(request, this);
			}
		}
		else
		{
			showOffline();
		}
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// The home (up) button closes the activity. Every item is reported as handled.
		int itemId = item.getItemId();
		switch (itemId)
		{
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}
	
	private void showOffline()
	{
		// Long toast with the no-connection text; no retry is scheduled.
		Toast.makeText(ActionProfileActivity.this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response)
	{
		// Responses are told apart by the simple class name. The two checks are separate ifs, not
		// if-else, and finishRequest runs after both, including for errors.
		if (response.getClass().getSimpleName().equalsIgnoreCase("AllActionsResponse"))
		{
			AllActionsResponse allActionsResponse = (AllActionsResponse) response;
			if (allActionsResponse.isError())
			{
				Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + allActionsResponse.getErrorType() + " / " + allActionsResponse.getErrorMessage());
				handleError(allActionsResponse.getErrorType(), allActionsResponse.getErrorMessage());
			}
			else
			{
				Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				
				if (allActionsResponse.getAllActions() != null)
				{
					Iterator<AllActions> iterator = allActionsResponse.getAllActions().iterator();
					
					// A fresh list, so earlier contents of actions are not carried over.
					actions = new ArrayList<Action_data>();
					
					// The section number comes back from the request itself. Values 1 to 6 append
					// each entry both to the matching Globals list and to actions, which fills the
					// cache that onCreate reads on later visits. Any other value leaves actions
					// empty.
					String cat = call.getRequest().getCategory();
					int c = Integer.parseInt(cat);
					
					switch (c)
					{
						case 1:
							while (iterator.hasNext())
							{
								AllActions allAction = iterator.next();
								
								if (allAction != null)
								{
									// Null entries are skipped; each remaining one is copied field
									// by field into an Action_data.
									Action_data actionData = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(), allAction.getType());
									
									Globals.a_dat1.add(actionData);
									actions.add(actionData);
								}
							}
							break;
						case 2:
							while (iterator.hasNext())
							{
								AllActions allAction = iterator.next();
								
								if (allAction != null)
								{
									Action_data actionData = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(), allAction.getType());
									
									Globals.a_dat2.add(actionData);
									actions.add(actionData);
								}
							}
							break;
						case 3:
							while (iterator.hasNext())
							{
								AllActions allAction = iterator.next();
								
								if (allAction != null)
								{
									Action_data actionData = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(), allAction.getType());
									
									Globals.a_dat3.add(actionData);
									actions.add(actionData);
								}
							}
							break;
						case 4:
							while (iterator.hasNext())
							{
								AllActions allAction = iterator.next();
								
								if (allAction != null)
								{
									Action_data actionData = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(), allAction.getType());
									
									Globals.a_dat4.add(actionData);
									actions.add(actionData);
								}
							}
							break;
						case 5:
							while (iterator.hasNext())
							{
								AllActions allAction = iterator.next();
								
								if (allAction != null)
								{
									Action_data actionData = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(), allAction.getType());
									
									Globals.a_dat5.add(actionData);
									actions.add(actionData);
								}
							}
							break;
						case 6:
							while (iterator.hasNext())
							{
								AllActions allAction = iterator.next();
								
								if (allAction != null)
								{
									Action_data actionData = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(), allAction.getType());
									
									Globals.a_dat6.add(actionData);
									actions.add(actionData);
								}
							}
							break;
					}
				}
				// Runs even when the response has no list. showData then searches whatever actions
				// holds and requests the detail if the id is not found.
				showData();
			}
		}
		
		if (response.getClass().getSimpleName().equalsIgnoreCase("ActionDetailResponse"))
		{
			ActionDetailResponse actionDetailResponse = (ActionDetailResponse) response;
			if (actionDetailResponse.isError())
			{
				Logcat.d("Fragment.onApiCallRespond(ActionDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + actionDetailResponse.getErrorType() + " / " + actionDetailResponse.getErrorMessage());
				handleError(actionDetailResponse.getErrorType(), actionDetailResponse.getErrorMessage());
			}
			else
			{
				Logcat.d("Fragment.onApiCallRespond(ActionDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				
				if (actionDetailResponse.getActionDetail() != null)
				{
					Iterator<AllActions> iterator = actionDetailResponse.getActionDetail().iterator();
					
					// Detail entries replace actions but are not added to any Globals list.
					actions = new ArrayList<Action_data>();
					
					while (iterator.hasNext())
					{
						AllActions allAction = iterator.next();
						
						if (allAction != null)
						{
							Action_data actionData = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(), allAction.getType());
							
							actions.add(actionData);
						}
					}
				}
				// Earlier news is kept when this response carries none.
				if (actionDetailResponse.getNews() != null)
					mNews = actionDetailResponse.getNews();
				
				// Trailer and ticket URLs are taken only from a non-null first entry; otherwise
				// the previous values remain.
				if (actionDetailResponse.getActionDetail() != null && !actionDetailResponse.getActionDetail().isEmpty()
						&& actionDetailResponse.getActionDetail().get(0) != null)
				{
					mTrailerUrl = actionDetailResponse.getActionDetail().get(0).getTrailerUrl();
					mTicketUrl = actionDetailResponse.getActionDetail().get(0).getTicketUrl();
				}
				
				showData();
			}
		}
		// Clears this call in the request manager so that later loads of the same request class
		// are no longer skipped.
		mRequestManager.finishRequest(call);
	}

	/**
	 * Both arguments are ignored; every error shows the same connection-failure toast.
	 */
	private void handleError(String errorType, String errorMessage)
	{
		Toast.makeText(ActionProfileActivity.this, getResources().getString(R.string.conection_fail), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail)
	{
		handleError("", "");
		mRequestManager.finishRequest(call);
	}
}
