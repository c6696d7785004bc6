/*
 * Shows one contest from the cached global contest list, chosen by its position passed in the
 * launching intent, and lets the user submit an answer to it. onCreate fetches the list first when
 * the cache is too short, or asks straight for the contest detail. All server replies arrive in
 * onApiCallRespond, which tells them apart by the response class name. The detail reply fills the
 * text fields and calls showList, which builds the screen twice: once for measuring and once for
 * good, with one radio button per answer. The send button posts the chosen answer through
 * sendAnswer, and the status reply swaps the answer controls for the "answered" label.
 */
package cz.evverio.nolimits.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import cz.evverio.nolimits.client.entity.ContestAnswer;
import cz.evverio.nolimits.client.request.ContestDetailRequest;
import cz.evverio.nolimits.client.request.ContestRequest;
import cz.evverio.nolimits.client.request.ContestStatusRequest;
import cz.evverio.nolimits.client.response.ContestDetailResponse;
import cz.evverio.nolimits.client.response.ContestResponse;
import cz.evverio.nolimits.client.response.ContestStatusResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

import java.util.ArrayList;

public class ContestDetailActivity extends SherlockActivity implements OnApiCallListener {
	ScrollView sv;
	/**
	 * Whether the scrolling text panel and close button are shown. Every tap on the image area
	 * flips it and starts the matching fade.
	 */
	boolean visible = true;
	/**
	 * Filled only by the contest detail reply and read by showList. The answered flag is compared
	 * with "0" to decide whether answer choices are built.
	 */
	private String title, description, question, answered, date, help;
	private TextView tv_name, tv_date, tv_description, tv_question, btn_help;
	private Typeface tf, tf_bold;
	private Button btn_send, btn_close;
	private RelativeLayout rl;
	private int id;
	/**
	 * Belongs to this activity. Its running-request checks keep a second request of the same class
	 * from being issued while one is pending.
	 */
	private RequestManager mRequestManager = new RequestManager();
	/**
	 * Replaced by the detail reply. Radio button i in showList stands for element i here, and the
	 * send handler relies on that index match.
	 */
	private ArrayList<ContestAnswer> answers = new ArrayList<ContestAnswer>();
	/**
	 * Choice code of the selected answer. It starts empty, and the send handler treats empty as
	 * "nothing chosen".
	 */
	private String answer = "";
	/**
	 * Set when an answer was sent before the contest list existed, so the list reply sends it
	 * again.
	 */
	private boolean mNoContests;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank_activity);
		// This is a position in Globals.con_dat, not a contest id. A missing extra gives 0, the
		// first contest.
		id = getIntent().getIntExtra("id_contest", 0);
		// When the cached contest list does not hold this position, the list is fetched first. Its
		// response handler then calls loadDetail.
		if (Globals.con_dat.size() > id) {
			loadDetail(); 
		} else {
			loadContests();
		}
		// Reset after the first request is issued. Only sendAnswer sets it to true.
		mNoContests = false;
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Nahraje data o soutezich
	 */
	private void loadContests() {
		// Offline only shows a toast. Nothing is retried later.
		if (RequestManager.isOnline(this)) {
			if (!mRequestManager.hasRunningRequest(ContestRequest.class)) {
				// The user id and token come from the global profile data, so that data must be
				// loaded before this activity runs.
				ContestRequest request = new ContestRequest(Globals.p_dat.id, Globals.p_dat.token);
				mRequestManager.executeRequest(request, this);
			}
		} else {
			showOffline();
		}
	}
	
	/**
	 * Nahraje detailni info o soutezi
	 */
	private void loadDetail() {
		if (RequestManager.isOnline(this)) {
			if (!mRequestManager.hasRunningRequest(ContestDetailRequest.class)) {
				// Sends the server-side contest id read from the cached entry at position id. The
				// caller must have checked that con_dat is longer than id.
				ContestDetailRequest request = new ContestDetailRequest(Globals.p_dat.id, Globals.p_dat.token, (int) Globals.con_dat.get(id).getContestId());
				mRequestManager.executeRequest(request, this);
			}
		} else {
			showOffline();
		}
	}
	
	/**
	 * Zobrazi zpravu zadny internet
	 */
	private void showOffline() {
		Toast.makeText(this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Zobrazi obsah
	 */
	@SuppressLint("CutPasteId")
	public void showList() {
		// First pass: inflates the layout so its views can be measured. The delayed runnable below
		// inflates it again.
		setContentView(R.layout.activity_contest_detail);
		// Tells the shared list adapter, if one exists, that the global contest list may have been
		// replaced.
		if (Globals.con_adapter != null) Globals.con_adapter.notifyDataSetChanged();
		tf_bold = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
		tf = Typeface.createFromAsset(getAssets(),"Roboto-BoldCondensed.ttf");
		tv_name = (TextView) findViewById(R.id.tv_contest_detail_name);
		tv_date = (TextView) findViewById(R.id.tv_contest_detail_date);
		tv_description = (TextView) findViewById(R.id.tv_contest_detail_description);
		tv_question = (TextView) findViewById(R.id.tv_contest_detail_question);
		btn_send = (Button) findViewById(R.id.btn_contest_detail_send);
		btn_help = (TextView) findViewById(R.id.btn_contest_detail_help);
		rl = (RelativeLayout) findViewById(R.id.rl_contest_detail_background);
		
		final FrameLayout fl = (FrameLayout) findViewById(R.id.fl_contest);
		// layout is rebuilt once the first pass has been measured
		fl.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With a frame 1200 px high and a slider image 50 px high, the top tap area gets
				// 1200 − 2×50 = 1100 px.
				float height = fl.getHeight();
				ImageView iv = (ImageView) findViewById(R.id.iv_slider);
				float height1 = 2 * iv.getHeight();
				
				// Inflating again replaces every view, so the references found in the first pass
				// become stale. That is why each one is looked up again below.
				setContentView(R.layout.activity_contest_detail);
				
				RelativeLayout r = (RelativeLayout) findViewById(R.id.one);				
				r.getLayoutParams().height = (int) (height-height1);
				
				// Both the top area and the background image toggle the overlay in the same way. A
				// tap during a fade starts the opposite fade at once.
				r.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						
						// An AlphaAnimation does not change visibility by itself. The fade-out
						// sets GONE when it ends; the fade-in sets VISIBLE as it starts.
						if (visible) {
							visible = false;
							sv.startAnimation(fadeOutAnimation());
							btn_close.startAnimation(fadeOutAnimation());
						} else {
							sv.startAnimation(fadeInAnimation());
							btn_close.startAnimation(fadeInAnimation());
							visible = true;
						}
					}
				});
				
				RelativeLayout rla = (RelativeLayout) findViewById(R.id.rl_contest_detail_background);
				rla.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						
						if (visible) {
							visible = false;
							sv.startAnimation(fadeOutAnimation());
							btn_close.startAnimation(fadeOutAnimation());
						} else {
							sv.startAnimation(fadeInAnimation());
							btn_close.startAnimation(fadeInAnimation());
							visible = true;
						}
					}
				});
				
				sv = (ScrollView) findViewById(R.id.sv_other);
				// Posted so the scroll happens after this runnable has filled the new views and
				// they are laid out. It scrolls down by eight times the height of the date line.
				sv.post(new Runnable() {
					@Override
					public void run() {
						sv.scrollBy(0,(tv_date.getHeight())*8);
					}	
				});
				
				
				tv_name = (TextView) findViewById(R.id.tv_contest_detail_name);
				tv_date = (TextView) findViewById(R.id.tv_contest_detail_date);
				tv_description = (TextView) findViewById(R.id.tv_contest_detail_description);
				tv_question = (TextView) findViewById(R.id.tv_contest_detail_question);
				btn_send = (Button) findViewById(R.id.btn_contest_detail_send);
				btn_help = (TextView) findViewById(R.id.btn_contest_detail_help);
				rl = (RelativeLayout) findViewById(R.id.rl_contest_detail_background);
				
				// The image loads asynchronously. The listener looks up the background layout
				// again when the bitmap arrives, then sets it as the background. A failed load
				// leaves the background unchanged.
				ImageLoader.getInstance().loadImage(Globals.con_dat.get(id).getImgUrl(), new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						 rl = (RelativeLayout) findViewById(R.id.rl_contest_detail_background);
						 rl.setBackgroundDrawable(new BitmapDrawable(loadedImage));
					}
					
				});
				
				tv_name.setTypeface(tf);
				tv_date.setTypeface(tf_bold);
				tv_description.setTypeface(tf_bold);
				tv_question.setTypeface(tf_bold);
				btn_send.setTypeface(tf_bold);
				btn_help.setTypeface(tf_bold);
				btn_help.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
				
				btn_help.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (help != null) {
							// Any help text that contains "http" anywhere is opened as a URI with
							// ACTION_VIEW. Null or other text only shows the bad-link toast.
							if (help.contains("http")) {
								Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(help));
								startActivity(myIntent);				
							} else {
								Toast.makeText(ContestDetailActivity.this, getString(R.string.bad_link), Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(ContestDetailActivity.this, getString(R.string.bad_link), Toast.LENGTH_LONG).show();
						}
							
					}
				});

				// NAPLNIT DATA
				tv_name.setText(title);
				tv_question.setText(question);
				tv_date.setText(date);
				tv_description.setText(description);
				
				btn_close = (Button) findViewById(R.id.btn_contest_detail_close);
				btn_close.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						finish();					
					}
				});
				
				// vygeneruje radiobutony
				if (answered.equals("0")) {	
					DisplayMetrics metrics = ContestDetailActivity.this.getResources().getDisplayMetrics();
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, metrics);
					// The radio group is added to this container, which the successful status
					// reply later hides.
					final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_adding);
					
					final RadioButton rb[] = new RadioButton[answers.size()]; 
		            RelativeLayout.LayoutParams q = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		            RadioGroup rg = new RadioGroup(ContestDetailActivity.this);
		            rg.setLayoutParams(q);
		            rg.setOrientation(RadioGroup.VERTICAL);
		            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		            // States are matched in order: the checked state gets the blue color, and the
		            // empty state list matches every other state and gets grey.
		            ColorStateList color = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{Color.rgb(117,178,226), Color.rgb(158,158,158)});
		            for(int i=0; i<answers.size(); i++){
		               rb[i]  = new RadioButton(ContestDetailActivity.this);
		               rg.addView(rb[i]);
		               
		               rb[i].setText("   "+answers.get(i).getAnswer());
		               rb[i].setLayoutParams(p);
		               rb[i].setTypeface(tf_bold);
		               rb[i].setTextColor(color);
		             
		               rb[i].setButtonDrawable(R.drawable.background_radiobutton_checked);

		               // Only the last button gets the bottom-edge background. With three answers,
		               // i = 2 gets it and i = 0 and 1 get the normal one.
		               if (i+1 == answers.size()) {
		            	   rb[i].setBackgroundResource(R.drawable.background_radiobutton_contest_bottom);
		               } else {
		            	   rb[i].setBackgroundResource(R.drawable.background_radiobutton_contest);
		               }
		            }
		        
		            layout.addView(rg);
		            
		            rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {					
		    			@Override
		    			public void onCheckedChanged(RadioGroup group, int checkedId) {
		    				// Clears the checkmark from every button, then puts it only on the
		    				// newly checked one.
		    				for (int i = 0; i < rb.length; i++) {
		    					rb[i].setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0);
		    				}
		    				RadioButton r = (RadioButton) findViewById(checkedId);
		    				if (r != null) {
		    					r.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_detailsoutez_checkmark, 0);
		    				} else {
		    					// When the checked id resolves to no view in this activity, the
		    					// contest detail is requested again.
		    					loadDetail();
		    				}
		    				
		    			}
		    		});
		  		
					btn_send.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							// When several buttons report checked, the last one wins. When none
							// does, answer keeps whatever it held before.
							for (int i = 0; i < rb.length; i++) {
								if (rb[i].isChecked()) {
									answer = answers.get(i).getChoice();
								}
							}
							
							if (answer.equals("")) {
								Toast.makeText(ContestDetailActivity.this, getResources().getString(R.string.chose_answer), Toast.LENGTH_LONG).show();
							} else {
								sendAnswer();
							}
							
						}
					});
					
				} else {
					// pokud uz odpovedel
					btn_send.setVisibility(View.GONE);
					TextView tvv = (TextView) findViewById(R.id.tv_contest_detail_answered);
					tvv.setVisibility(View.VISIBLE);
					tvv.setTypeface(tf);
				}
				
				// Made visible only after every view of the second pass has been filled.
				sv.setVisibility(View.VISIBLE);
			}
				
		}, 10);
		
		// These run right away on the first-pass views, before the 10 ms delayed rebuild, so name
		// and question already show during measuring.
		tv_name.setTypeface(tf_bold);
		tv_date.setTypeface(tf_bold);
		tv_description.setTypeface(tf_bold);
		tv_question.setTypeface(tf_bold);
		btn_send.setTypeface(tf_bold);
		
		// NAPLNIT DATA
		tv_name.setText(title);
		tv_question.setText(question);
		
	}
	
	/**
	 * Send request to send answer
	 */
	private void sendAnswer() {
		if (RequestManager.isOnline(this)) {
			if (!mRequestManager.hasRunningRequest(ContestStatusRequest.class)) {
				// Without the contest list the answer cannot be tied to a contest id. The list is
				// fetched instead, and mNoContests makes its reply call sendAnswer again.
				if (Globals.con_dat != null && Globals.con_dat.size() > id ) {
					ContestStatusRequest request = new ContestStatusRequest(Globals.p_dat.id, Globals.p_dat.token, (int) Globals.con_dat.get(id).getContestId(), answer);
					mRequestManager.executeRequest(request, this);
				} else {
					loadContests();
					mNoContests = true;
				}
			}
		} else {
			showOffline();
		}
	}
	
	/**
	 * Ukoncuje animaci
	 */
	private Animation fadeOutAnimation() {
		// Fades from fully opaque to transparent over 500 ms.
		Animation disabledAnim = new AlphaAnimation(1.0f, 0.0f);
		disabledAnim.setDuration(500);
		disabledAnim.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides both views for real once the fade ends. Without this they would snap back
				// to fully opaque after the animation.
				sv.setVisibility(View.GONE);
				btn_close.setVisibility(View.GONE);
			}
		});
		return disabledAnim;
	}
	
	/**
	 * Spustuje animaci
	 */
	private Animation fadeInAnimation() {
		// The views are made visible as the fade starts: a GONE view is not drawn, so its
		// animation would never run or end.
		sv.setVisibility(View.VISIBLE);
		btn_close.setVisibility(View.VISIBLE);
		Animation disabledAnim = new AlphaAnimation(0.0f, 1.0f);
		disabledAnim.setDuration(500);
		disabledAnim.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Sets VISIBLE again at the end. These views were already made visible when the
				// fade was built.
				sv.setVisibility(View.VISIBLE);
				btn_close.setVisibility(View.VISIBLE);
			}
		});
		return disabledAnim;
	}
	
	

	@Override
	public boolean onMenuItemSelected (int featureId, MenuItem item) {
		int itemId = item.getItemId();
	    // Only the home item is handled, and it closes the screen. True is returned for every
	    // item, so no selection is passed on.
	    switch (itemId) {
	      case android.R.id.home:
	        finish();
	        break;
	    }
	    return true;
	}
	
	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
		// The three reply kinds are told apart by their simple class name, ignoring case. Each
		// check is independent, so a reply matches at most one branch.
		if (response.getClass().getSimpleName().equalsIgnoreCase("ContestResponse")) {
			ContestResponse exampleResponse = (ContestResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(ContestResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / "
						+ exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(ContestResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				if (exampleResponse.getContests() != null) {
					// The global list is replaced only when the response carries one. The detail
					// is requested either way, when the list holds this position.
					Globals.con_dat = exampleResponse.getContests();
					// The list is replaced before this resend, so the resend sees the new list and
					// its size check.
					if (mNoContests) sendAnswer();
				} 
				if (Globals.con_dat.size() > id) {
					loadDetail();
				} else {
					// The list is still too short for this position, so no detail can be
					// requested.
					handleFail();
				}
				
			}
		}
		
		if (response.getClass().getSimpleName().equalsIgnoreCase("ContestDetailResponse")) {
			ContestDetailResponse exampleResponse = (ContestDetailResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(ContestDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / "
						+ exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(ContestDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				// A successful reply with no detail object changes nothing and shows no message.
				if (exampleResponse.getContestDetail() != null) {
					title = exampleResponse.getContestDetail().getTitle();
					question = exampleResponse.getContestDetail().getQuestion();
					description = exampleResponse.getContestDetail().getDescription();
					answered = exampleResponse.getContestDetail().getAnswered();
					help = exampleResponse.getContestDetail().getHelp();
					date = exampleResponse.getContestDetail().getDate();
					// The detail fields must be set before showList, because its delayed runnable
					// reads them when it builds the screen.
					answers = exampleResponse.getContestDetail().getAnswers();
					
					showList();
					
				} 	
			}
		}
		
		if (response.getClass().getSimpleName().equalsIgnoreCase("ContestStatusResponse")) {
			ContestStatusResponse exampleResponse = (ContestStatusResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(ContestStatusResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / "
						+ exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(ContestStatusResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				if (exampleResponse.getContestStatus() != null) {
					// A status id of -1 shows the server's own text and leaves the answer controls
					// in place. Any other id counts as accepted.
					if (exampleResponse.getContestStatus().getStatusId() == -1) {
						Toast.makeText(ContestDetailActivity.this, exampleResponse.getContestStatus().getText(), Toast.LENGTH_LONG).show();
					} else {
						FlurryAgent.logEvent("Competition_Send_Response");
						Toast.makeText(ContestDetailActivity.this, getResources().getString(R.string.answer_send), Toast.LENGTH_LONG).show();
						// Looked up again because the send button reference may belong to views
						// replaced in showList.
						btn_send = (Button) findViewById(R.id.btn_contest_detail_send);
						btn_send.setVisibility(View.GONE);
						TextView tvv = (TextView) findViewById(R.id.tv_contest_detail_answered);
						tvv.setVisibility(View.VISIBLE);
						tvv.setTypeface(tf);
						RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_adding);
						// Hides the whole answer area, so the radio buttons can no longer be used.
						layout.setVisibility(View.GONE);
					}
				} 	
			}
		}
		// Called for every reply, including errors and unmatched types, so the running-request
		// check in each load method clears again.
		mRequestManager.finishRequest(call);		
	}
	
	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
		// Only a failed detail request shows the no-data toast. Failed list and answer requests
		// are finished without any message.
		if (call.getRequest().getClass().getSimpleName().equalsIgnoreCase("ContestDetailRequest")) {
			Logcat.d("Fragment.onApiCallFail(ContestDetailResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / " + (parseFail ? "parse fail" : "parse success"));
			handleFail();
		}
		mRequestManager.finishRequest(call);		
	}
	
	/**
	 * Handles the given error - for simplicity all errors are handled the same way
	 * @param errorType error type
	 * @param errorMessage error message
	 */
	private void handleError(String errorType, String errorMessage){
		// Both arguments are ignored, and every error shows the same no-data toast.
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();		
	}
	
	/**
	 * Handles the failed request
	 */
	private void handleFail(){
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
	}
}
