/*
 * Runs the sign-in screen, where a user signs in either with an email and an MD5-hashed password
 * or through a Facebook session. After a successful answer the screen saves the account's id and
 * token, registers the device for push, and loads six action categories plus the user profile into
 * shared Globals before closing. Listeners set up in onCreate send requests through one
 * RequestManager, and every answer comes back to onApiCallRespond, which picks a branch by the
 * response's class name. The count field ties the final batch together: reloadActions resets it,
 * each action or profile answer raises it, and the seventh answer refreshes the adapters and
 * finishes the activity.
 */
package cz.evverio.nolimits.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.urbanairship.push.PushManager;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.UserInfo;
import cz.evverio.nolimits.client.entity.UserReg;
import cz.evverio.nolimits.client.request.AllActionsRequest;
import cz.evverio.nolimits.client.request.SignInFbRequest;
import cz.evverio.nolimits.client.request.SignInRequest;
import cz.evverio.nolimits.client.request.UserInfoRequest;
import cz.evverio.nolimits.client.request.UserRegFbRequest;
import cz.evverio.nolimits.client.response.AllActionsResponse;
import cz.evverio.nolimits.client.response.SignInFbResponse;
import cz.evverio.nolimits.client.response.UserInfoResponse;
import cz.evverio.nolimits.client.response.UserRegFbResponse;
import cz.evverio.nolimits.client.response.UserRegResponse;
import cz.evverio.nolimits.entity.Action_data;
import cz.evverio.nolimits.utility.Logcat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public class SignInActivity extends SherlockActivity implements OnApiCallListener  {
	public static final String PREFS_NAME = "LoginInfo";
	/**
	 * One manager carries every request of this screen, and its hasRunningRequest checks stop a
	 * second request of the same class while one is still pending, for example when the login
	 * button is tapped twice.
	 */
	private RequestManager mRequestManager = new RequestManager();
	/**
	 * These Facebook fields are written by the Graph "me" callback and read later by signIn and
	 * registerFb, so they must be filled before either of those runs.
	 */
	public String mFcbToken;
	private String mUserId;
	private String mFname;
	private String mLname;
	private String mEmail;
	private String mBirth;
	/**
	 * Counts the answers of the batch started by reloadActions: one per category answer for
	 * categories 1 to 6 and one per profile answer. It is reset to zero in reloadActions and again
	 * when it reaches 7.
	 */
	private int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		// Keeps the soft keyboard closed when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-BoldCondensed.ttf");
		
		TextView tvLoginMail = (TextView)findViewById(R.id.tv_login_mail);
		tvLoginMail.setTypeface(tf);
		
		TextView tvLoginPass = (TextView)findViewById(R.id.tv_login_pass);
		tvLoginPass.setTypeface(tf);
		
		TextView tvA = (TextView)findViewById(R.id.tw_a);
		tvA.setTypeface(tf);
		
		TextView tvLoginRegister = (TextView)findViewById(R.id.tw_login_register);
		tvLoginRegister.setTypeface(tf);
		tvLoginRegister.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		TextView tvLoginLostPsw = (TextView)findViewById(R.id.tw_login_lost_psw);
		tvLoginLostPsw.setTypeface(tf);
		tvLoginLostPsw.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		final EditText tv_email = (EditText)findViewById(R.id.et_login_mail_fill);
		tv_email.setTypeface(tf);
		final EditText tv_pass = (EditText)findViewById(R.id.et_login_pass_fill);
		tv_pass.setTypeface(tf);
		// Setting the input type here replaces whatever the layout declared, so the password field
		// always masks its characters.
		tv_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		TableRow tr_one = (TableRow)findViewById(R.id.tr_login_one);
		// The row's own findViewById searches only inside the tapped row, so a tap anywhere on the
		// row moves focus to its field.
		tr_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText et = (EditText)v.findViewById(R.id.et_login_mail_fill);
				et.requestFocus();
			}
		});
		TableRow tr_two = (TableRow)findViewById(R.id.tr_login_two);
		tr_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText et = (EditText)v.findViewById(R.id.et_login_pass_fill);
				et.requestFocus();
			}
		});
		Button btn_login = (Button)findViewById(R.id.btn_login);
		Button btn_login_fcb = (Button)findViewById(R.id.btn_login_fcb);
		btn_login.setTypeface(tf);
		btn_login_fcb.setTypeface(tf);
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only fully empty fields are caught here; a field holding just spaces passes and
				// is sent.
				if(tv_email.getText().toString().equals("") || tv_pass.getText().toString().equals("")){
					Toast.makeText(SignInActivity.this, getResources().getString(R.string.fill_e), Toast.LENGTH_LONG).show();
				}else{
					if (RequestManager.isOnline(SignInActivity.this)) {
						if (!mRequestManager.hasRunningRequest(SignInRequest.class)) {
							String pass = tv_pass.getText().toString();
							// The password is hashed before the request is built, so the request
							// carries only the 32-character hex digest and never the typed text.
							pass = md5(pass);
							SignInRequest request = new SignInRequest(tv_email.getText().toString(), pass);
							mRequestManager.executeRequest(request, SignInActivity.this);
						}
					}else{
						Toast.makeText(SignInActivity.this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		btn_login_fcb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true lets the Facebook login UI open when no cached session exists. The
				// result of that UI reaches the session through onActivityResult below.
				Session.openActiveSession(SignInActivity.this, true, new StatusCallback() {
					public void call(Session session, SessionState state, Exception exception) {
						// The status callback can run on several state changes; only an opened
						// session goes on to read the token and request the user's profile.
						if (session.isOpened()) {
							mFcbToken = session.getAccessToken();
							Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
									public void onCompleted(GraphUser user, Response response) {
										// A null user ends the flow without any message, so a
										// failed profile request leaves the screen as it was.
										if (user != null) {
											mUserId = user.getId();
											mFname = user.getFirstName();
											mLname = user.getLastName();
											mBirth = user.getBirthday();
											mEmail = (String)user.getProperty("email");
			                                signIn();				                                
										}
									}
								}
							);
						}
					}
				});
			}
		});

		tvLoginRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignInActivity.this, RegistrationActivity.class);
				startActivity(intent);
				// Finishing here removes the sign-in screen, so Back from registration does not
				// return to it. The lost-password screen below keeps it and returns on Back.
				finish();
			}
		});
		
		tvLoginLostPsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignInActivity.this, LostPassActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	@Override 
	protected void onStart() { 
		super.onStart(); 
		// Starts an analytics session that onStop ends, so each visible period of the screen
		// counts as one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
		} 
	
	@Override 
	protected void onStop() { 
		super.onStop(); 
		FlurryAgent.onEndSession(this); 
	}
	
	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status, cz.evverio.nolimits.client.response.Response response) {
		// The branches compare simple class names case-insensitively, and each response class
		// matches exactly one branch, so the if blocks do not need to be chained with else.
		if(response.getClass().getSimpleName().equalsIgnoreCase("UserInfoResponse")) {
			UserInfoResponse exampleResponse = (UserInfoResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(UserInfoResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / " + "error" + " / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
				// An error answer still counts toward the batch of seven, so one failed profile
				// load does not hold the screen open forever.
				count++;
			} else {
				Logcat.d("Fragment.onApiCallRespond(UserInfoResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				if (exampleResponse.getUserInfo() != null) {
					UserInfo u = exampleResponse.getUserInfo();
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
					// Profile fields and favourites go into the static Globals, where other
					// screens read them after this activity finishes.
					Globals.f_dat = u.getFavourite();
                    Globals.p_dat.nCount = u.getNotificationCount();
                    Globals.p_dat.cCount = u.getCompetitionCount();
                    // A zero or negative count from the server is stored as 0 in the badge values.
                    if(Globals.p_dat.nCount > 0){
                        Globals.notification_count = Globals.p_dat.nCount;
                    }else{
                        Globals.notification_count = 0;
                    }
                    if(Globals.p_dat.cCount > 0){
                        Globals.contest_count = Globals.p_dat.cCount;
                    }else{
                        Globals.contest_count = 0;
                    }
                    count++;
				}else{
				    count++;
				}
			}
		}
		if(response.getClass().getSimpleName().equalsIgnoreCase("UserRegResponse")) {
			UserRegResponse exampleResponse = (UserRegResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(UserRegResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / " + "error" + " / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(UserRegResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				if (exampleResponse.getUserReg() != null) {
					UserReg u = exampleResponse.getUserReg();
					Long id = u.getUserId();
					// A user id of -1 marks a refused request. In that case the text in the token
					// field is what the toast shows, and nothing is stored.
					if(id == -1){
						Toast.makeText(SignInActivity.this, u.getToken(), Toast.LENGTH_LONG).show();
					}else{
						Globals.p_dat.id = u.getUserId();
						Globals.p_dat.token = u.getToken();
						Editor editor = null;
						// The push alias is the numeric user id turned into a string, for example
						// id 42 gives the alias "42".
						PushManager.shared().setAlias(Globals.p_dat.id + "");
						PushManager.enablePush();
						// Saving the id and token under the keys "id" and "token" in the private
						// "LoginInfo" preferences keeps the login after the app restarts. commit
						// writes synchronously before the toast and the reload follow.
						SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor = login.edit();
						editor.putLong("id",  u.getUserId());
						editor.putString("token",  u.getToken());
						editor.commit();
						Toast.makeText(SignInActivity.this, getResources().getString(R.string.singin_s), Toast.LENGTH_LONG).show();
						reloadActions();
					}
				}
			}
		}
		// Same handling as the branch above; only the success toast uses a different string.
		if(response.getClass().getSimpleName().equalsIgnoreCase("UserRegFbResponse")) {
			UserRegFbResponse exampleResponse = (UserRegFbResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(UserRegFbResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / " + "error" + " / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(UserRegFbResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				if (exampleResponse.getUserReg() != null) {
					UserReg u = exampleResponse.getUserReg();
					Long id = u.getUserId();
					if(id == -1){
						Toast.makeText(SignInActivity.this, u.getToken(), Toast.LENGTH_LONG).show();
					}else{
						Globals.p_dat.id = u.getUserId();
						Globals.p_dat.token = u.getToken();
						Editor editor = null;
						PushManager.shared().setAlias(Globals.p_dat.id + "");
						PushManager.enablePush();
						SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor = login.edit();
						editor.putLong("id",  u.getUserId());
						editor.putString("token",  u.getToken());
						editor.commit();
						Toast.makeText(SignInActivity.this, getResources().getString(R.string.reg), Toast.LENGTH_LONG).show();
						reloadActions();
					}
				}
			}
		}
		if(response.getClass().getSimpleName().equalsIgnoreCase("SignInFbResponse")) {
			SignInFbResponse exampleResponse = (SignInFbResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(SignInFbResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / " + "error" + " / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(SignInFbResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				if (exampleResponse.getUserReg() != null) {
					UserReg u = exampleResponse.getUserReg();
					Long id = u.getUserId();
					// For a Facebook sign-in, id -1 together with the token "1" leads to Facebook
					// registration using the stored profile fields. Any other token with id -1 is
					// dropped without a message.
					if(id == -1){
						if(u.getToken().equals("1")){
							registerFb();
						}
					}else{
						Globals.p_dat.id = u.getUserId();
						Globals.p_dat.token = u.getToken();
						Editor editor = null;
						PushManager.shared().setAlias(Globals.p_dat.id + "");
						PushManager.enablePush();
						SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor = login.edit();
						editor.putLong("id",  u.getUserId());
						editor.putString("token",  u.getToken());
						editor.commit();
						Toast.makeText(SignInActivity.this, getResources().getString(R.string.singin_s), Toast.LENGTH_LONG).show();
						reloadActions();
					}
				}
			}
		}
		if(response.getClass().getSimpleName().equalsIgnoreCase("AllActionsResponse")) {
			AllActionsResponse exampleResponse = (AllActionsResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / " + "error" + " / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
				count++;
			} else {
				Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
				if (exampleResponse.getAllActions() != null) {
	                Iterator<AllActions> iterator = exampleResponse.getAllActions().iterator();
	                // The category comes back from the request that produced this answer, so each
	                // answer fills the matching list. The string "3", for example, parses to 3 and
	                // fills a_dat3.
	                String cat = call.getRequest().getCategory();
	                int categoryId = Integer.parseInt(cat);
	                Action_data action_r;
	                AllActions a;
	                // A category outside 1 to 6 adds nothing and does not raise count. Null
	                // entries in a list are skipped, but the answer still counts once.
	                switch (categoryId) {
	                    case 1:
	                    	count++;
	                        while (iterator.hasNext()) {
	                            a = iterator.next();
	                            if (a != null) {
	                                action_r = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(),
	                                        a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());
	                                Globals.a_dat1.add(action_r);
	                            }
	                        }
	                        break;
	                    case 2:
	                    	count++;
	                        while (iterator.hasNext()) {
	                            a = iterator.next();
	                            if (a != null) {
	                                action_r = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(),
	                                        a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());
	                                Globals.a_dat2.add(action_r);
	                            }
	                        }
	                        break;
	                    case 3:
	                    	count++;
	                        while (iterator.hasNext()) {
	                            a = iterator.next();
	                            if (a != null) {
	                                action_r = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(),
	                                        a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());
	                                Globals.a_dat3.add(action_r);
	                            }
	                        }
	                        break;
	                    case 4:
	                    	count++;
	                        while (iterator.hasNext()) {
	                            a = iterator.next();
	                            if (a != null) {
	                                action_r = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(),
	                                        a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());
	                                Globals.a_dat4.add(action_r);
	                            }
	                        }
	                        break;
	                    case 5:
	                    	count++;
	                        while (iterator.hasNext()) {
	                            a = iterator.next();
	                            if (a != null) {
	                                action_r = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(),
	                                        a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());
	                                Globals.a_dat5.add(action_r);
	                            }
	                        }
	                        break;
	                    case 6:
	                    	count++;
	                        while (iterator.hasNext()) {
	                            a = iterator.next();
	                            if (a != null) {
	                                action_r = new Action_data(a.getActionId(), a.getTitle(), a.getDateFrom(), a.getRunTime(), a.getDescription(), a.getImageURL(),
	                                        a.getThumbnailURL(), a.getFavourite(), a.getShareURL(), a.getPlace(), a.getAdvert(), a.getType());
	                                Globals.a_dat6.add(action_r);
	                            }
	                        }
	                        break;
	                }
	            }else{
	            	// A successful answer with no list still counts, so the batch can complete.
	            	count++;
	            }
			}
		}
		
		// six action categories plus the user info have arrived, an error answer included
		if(count == 7){
			// Resetting before finishing means a later answer arriving on this instance starts a
			// new count and cannot trigger a second finish.
			count = 0;
			if(Globals.p_adapter != null){
				Globals.p_adapter.notifyDataSetChanged();
			}
            // Slots in the adapter array may be null when their screen was never created, so only
            // existing adapters are told to redraw from the refilled lists.
            for (int i = 0; i < Globals.p_adapters.length; i++){
            	if(Globals.p_adapters[i] != null){
            		Globals.p_adapters[i].notifyDataSetChanged();
            	}
            }
            finish();
		}
		// Every answer, of any class, is released from the manager so that its request class can
		// be sent again.
		mRequestManager.finishRequest(call);
	}
	
	/**
	 * Starts the batch that ends the sign-in: six action requests plus one profile request, whose
	 * seven answers are counted in onApiCallRespond. When the device is offline it does nothing
	 * and shows no message.
	 */
	private void reloadActions(){
		if (RequestManager.isOnline(this)) {
            if (!mRequestManager.hasRunningRequest(AllActionsRequest.class)) {
            	// a batch that a failed call left short starts again from zero
            	count = 0;
            	// The lists are emptied before the new requests go out because the answers append
            	// to them; without this each reload would add duplicate entries.
            	Globals.a_dat1.clear();
            	Globals.a_dat2.clear();
            	Globals.a_dat3.clear();
            	Globals.a_dat4.clear();
            	Globals.a_dat5.clear();
            	Globals.a_dat6.clear();
            	
            	// All six requests use the same id, token and the arguments 10 and 0, and differ
            	// only in the category string "1" to "6".
            	AllActionsRequest request = new AllActionsRequest("1", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
                mRequestManager.executeRequest(request, this);
             	AllActionsRequest request1 = new AllActionsRequest("2", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
                mRequestManager.executeRequest(request1, this);
             	AllActionsRequest request2 = new AllActionsRequest("3", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
                mRequestManager.executeRequest(request2, this);
            	AllActionsRequest request3 = new AllActionsRequest("4", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
                mRequestManager.executeRequest(request3, this);
            	AllActionsRequest request4 = new AllActionsRequest("5", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
                mRequestManager.executeRequest(request4, this);
            	AllActionsRequest request5 = new AllActionsRequest("6", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
                mRequestManager.executeRequest(request5, this);
            }
        	// The profile request is skipped while the user id is -1, and then only six answers
        	// arrive for this batch.
        	if (!mRequestManager.hasRunningRequest(UserInfoRequest.class)) {
        		if(Globals.p_dat.id != -1){
        			UserInfoRequest request = new UserInfoRequest(Globals.p_dat.id, Globals.p_dat.token);
                    mRequestManager.executeRequest(request, this);
        		}
        	}
		}

	}
	
	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
		// Every call of this screen says when it fails: the sign-in and the loads after it.
		Logcat.d("Fragment.onApiCallFail(" + call.getRequest().getClass().getSimpleName() + "): " + status.getStatusCode() + " " + status.getStatusMessage() + " / " + (parseFail ? "parse fail" : "parse success"));
		// A failed call only shows a message and releases the request; it does not raise count.
		handleFail();
		mRequestManager.finishRequest(call);
	}
	
	/**
	 * The error type and message are not used here; every error answer shows the same no-data
	 * toast as a failed call.
	 */
	private void handleError(String errorType, String errorMessage) {
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
	}
	
	private void handleFail() {
		Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The action bar's home button closes the screen. true is returned for every item, so no
		// item is passed on for further handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
	        break;
		}
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	      // Hands the result of the Facebook login UI to the active session; without this the
	      // session started in the login button listener never opens.
	      Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * Rewrites the Facebook birthday into the dotted form and sends a Facebook sign-in with the
	 * user id and access token. The birthday is only stored here, for use by registerFb.
	 */
	private void signIn(){
		if(mBirth != null){
			String[] birth = mBirth.split("/");
			if(birth.length == 3){
				// Swaps the first two parts, so "07/15/1990" becomes "15.07.1990". Any value that
				// does not split into exactly three parts is cleared to null.
				mBirth = birth[1] + "." + birth[0] + "." + birth[2];
			}else{
				mBirth = null;
			}
		}
		if (RequestManager.isOnline(this)) {
            if (!mRequestManager.hasRunningRequest(SignInFbRequest.class)) {
            	SignInFbRequest request = new SignInFbRequest(mUserId, mFcbToken);
                mRequestManager.executeRequest(request, this);
            }
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show(); 
		}
	}
	
	/**
	 * Runs only after a Facebook sign-in answer of id -1 with token "1", and sends the profile
	 * fields saved by the Graph callback and the birthday reformatted in signIn.
	 */
	private void registerFb(){
		if (RequestManager.isOnline(this)) {
            if (!mRequestManager.hasRunningRequest(UserRegFbRequest.class)) {
            	UserRegFbRequest request = new UserRegFbRequest(mUserId, mFcbToken, mEmail, mFname, mLname, mBirth);
                mRequestManager.executeRequest(request, this);
            }
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show(); 
		}
	}
	
	/**
	 * Hashes the bytes of s in the platform's default charset and returns the digest as lowercase
	 * hex, two characters per byte.
	 */
	public String md5(String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i=0; i<messageDigest.length; i++) {
	            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 gives "ff". A small
	            // value such as 10 gives "a", which the loop pads to "0a".
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	        
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    // When MD5 is not available, the exception is printed and an empty string is returned in
	    // place of a digest.
	    return "";
	}
}
