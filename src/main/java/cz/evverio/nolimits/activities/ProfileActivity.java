/*
 * Shows the user's profile (name, email, photo and a list of favourite actions) from the shared
 * Globals objects, and fetches it from the server first when the cached first name is empty.
 * Server replies come back through onApiCallRespond and onApiCallFail. Both pick a branch by the
 * simple class name of the response or request, and both end by releasing the call in
 * mRequestManager. The action bar menu opens the edit screen, switches the favourites list in and
 * out of a delete mode, or opens a dialog whose first choice wipes the stored login and global
 * lists. That choice then refetches six action categories, and the activity finishes with
 * RESULT_OK only once all six replies have been counted.
 */
package cz.evverio.nolimits.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.urbanairship.push.PushManager;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.adapters.PosterAdapter;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.UserInfo;
import cz.evverio.nolimits.client.request.AllActionsRequest;
import cz.evverio.nolimits.client.request.UserInfoRequest;
import cz.evverio.nolimits.client.response.AllActionsResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.client.response.UserEditResponse;
import cz.evverio.nolimits.client.response.UserInfoResponse;
import cz.evverio.nolimits.entity.Action_data;
import cz.evverio.nolimits.entity.Profile_data;
import cz.evverio.nolimits.utility.Logcat;

import java.util.ArrayList;
import java.util.Iterator;

public class ProfileActivity extends SherlockActivity implements OnApiCallListener {

	/**
	 * Tracks requests in flight by class, so hasRunningRequest can stop a second UserInfoRequest
	 * or AllActionsRequest batch from starting before finishRequest releases the first.
	 */
	private RequestManager mRequestManager = new RequestManager();
	private PosterAdapter p_adapter;
	/**
	 * Request code passed to startActivityForResult for the edit screen and matched again in
	 * onActivityResult.
	 */
	private static final int ACTIVITY_EDIT = 0;
	private ListView listView;
	/**
	 * Name of the private preferences file that holds the "id" and "token" keys read in
	 * reloadProfile and overwritten when the dialog's first choice is picked.
	 */
	public static final String PREFS_NAME = "LoginInfo";
	/**
	 * Delete-mode flag handed to every new PosterAdapter; menu item 1 flips it and rebuilds the
	 * adapter so the rows reflect the new mode.
	 */
	private boolean delete = false;
	private ImageView iv;
	private TextView tv_profile_name;
	private TextView tv_profile_email;
	/**
	 * Number of AllActionsResponse replies counted in the current batch; reaching 6 triggers the
	 * adapter refresh and finish in onApiCallRespond.
	 */
	private int count = 0;
	ArrayList<Action_data> fav = new ArrayList<Action_data>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-BoldCondensed.ttf");
		tv_profile_name = (TextView) findViewById(R.id.profile_name);
		tv_profile_name.setTypeface(tf);
		tv_profile_email = (TextView) findViewById(R.id.profile_email);
		tv_profile_email.setTypeface(tf);

		TextView tv_profile_odber = (TextView) findViewById(R.id.profile_odber);
		tv_profile_odber.setTypeface(tf);

		iv = (ImageView) findViewById(R.id.imageView_profile_photo);

		// An empty first name is taken as "profile not loaded yet". reloadProfile then fetches it,
		// and showList runs later from the UserInfoResponse handler. Otherwise the cached Globals
		// data is shown at once.
		if (Globals.p_dat.fname.equals("")) {
			reloadProfile();
		} else {
			showList();
		}
		
    }
    
    @Override
	protected void onStart() {
	   super.onStart();
	   // Paired with onEndSession in onStop so each visible period of the activity forms one
	   // analytics session.
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
   @Override
	protected void onStop() {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	} 
    
    private void reloadProfile() {

		// Missing keys fall back to id -1 and an empty token. These are the same values the
		// dialog's first choice writes, so both cases mean there is no stored login.
		SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		Globals.p_dat.id = login.getLong("id", -1);
		Globals.p_dat.token = login.getString("token", "");
		
		// check connection
		if (RequestManager.isOnline(ProfileActivity.this)) {
			// With id -1 no request is sent and showList never runs, so the profile fields stay as
			// laid out. The running-request check keeps repeated calls from stacking duplicate
			// user-info requests.
			if (!mRequestManager.hasRunningRequest(UserInfoRequest.class) && Globals.p_dat.id != -1) {
				UserInfoRequest request =  new UserInfoRequest(Globals.p_dat.id, Globals.p_dat.token);
				mRequestManager.executeRequest(request, this);
				}
		} else {
			showOffline();
		}
		
	}

	private void showOffline() {
			Toast.makeText(this, this.getResources().getString(R.string.no_conection), Toast.LENGTH_LONG).show();
	}
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2, 0 and 1 are the keys onMenuItemSelected switches on, independent of the
		// order the items are added.
		menu.add(0, 2, 0,"Odhlásit se").setIcon(R.drawable.icon_actionbar_profile_button).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 0, 0,"Upravit profil").setIcon(R.drawable.icon_actionbar_edit_button).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1, 0,"Smazat oblíbené").setIcon(R.drawable.icon_actionbar_delete_button).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
         switch (item.getItemId()) {
         case android.R.id.home:
           finish();
        	 break;
         case 0:
        	Intent intent = new Intent(this, EditProfileActivity.class);
        	startActivityForResult(intent, ACTIVITY_EDIT);
             break;
         case 1: // smaze dealy z oblibenych akci
        	 
        	 // Delete mode is only toggled when there is at least one favourite; with a null or
        	 // empty list the tap does nothing.
        	 if(Globals.f_dat!=null && Globals.f_dat.size()!=0){
        		 Typeface tf_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
     			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_placeholder);
     			TextView tv = (TextView) findViewById(R.id.tv_placeholder);
        	 	// Both branches rebuild the adapter rather than changing the old one, because the
        	 	// delete flag is a constructor argument. Storing it in Globals.fav_adapter lets
        	 	// other code notify the adapter that is currently shown.
        	 	if(delete){
        	 		delete=false;
        	 		p_adapter = new PosterAdapter(this, R.layout.profile_poster_row, Globals.f_dat, delete, rl, tf_regular, tv );
        	 		Globals.fav_adapter = p_adapter;
        	 		listView.setAdapter(p_adapter);	
        	 		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        					Intent intent = new Intent(ProfileActivity.this, ActionProfileActivity.class);
        					intent.putExtra("id_action", Globals.f_dat.get((int) id).getActionId());
        					// The category extra is the action's description parsed as an integer
        					// minus one, e.g. "3" becomes 2. A non-numeric description makes
        					// Integer.parseInt throw NumberFormatException when the row is
        					// clicked.
        					intent.putExtra("id_category", Integer.parseInt(Globals.f_dat.get((int) id).getDescription())-1);
        					startActivity(intent);
        				}
        			});
        	 		// Returning here and falling through to the final return true give the same
        	 		// result. The early return only skips the break.
        	 		return true;
				} else {
					delete=true;
					p_adapter = new PosterAdapter(this, R.layout.profile_poster_row, Globals.f_dat, delete, rl, tf_regular, tv );
					Globals.fav_adapter = p_adapter;
					listView.setAdapter(p_adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(ProfileActivity.this, ActionProfileActivity.class);
							intent.putExtra("id_action", Globals.f_dat.get((int) id).getActionId());
							intent.putExtra("id_category", Integer.parseInt(Globals.f_dat.get((int) id).getDescription())-1);
							startActivity(intent);
						}
					});
				}
        	}
        	 
             break;
         case 2: // odhlaseni z profilu jde odstranit udaje o prihlaseni
        	 CharSequence[] items = { "Odhlásit", "Změnit heslo"};
        	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	 builder.setItems(items, new DialogInterface.OnClickListener() {
        		    public void onClick(DialogInterface dialog, int item) {
        		        // The choice is found by comparing the picked label with the items array,
        		        // so renaming one entry of the array also changes which branch matches.
        		        if(items[item].equals("Odhlásit")){
        		        	if(Globals.n_dat!=null){
        		        		Globals.n_dat.clear();
        		        	}
        		        	
        		        	if(Globals.con_dat!=null){
        		        		Globals.con_dat.clear();
        		        	}
        		        	
        		        	if(Globals.f_dat!=null){
        		        		Globals.f_dat.clear();
        		        	}
        		        	
        		        	// commit() writes the cleared id and token synchronously before the
        		        	// toast and refetch, so a reloadProfile run afterwards reads id -1 and
        		        	// sends no user-info request.
        		        	SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        			        SharedPreferences.Editor editor = login.edit();
        					editor.putLong("id", -1);
        					editor.putString("token", "");
        					editor.commit();
        					Toast.makeText(ProfileActivity.this, ProfileActivity.this.getResources().getString(R.string.signout), Toast.LENGTH_LONG).show(); 
        					// A blank profile with an empty first name makes the next onCreate
        					// take the reloadProfile path instead of showing stale data.
        					Globals.p_dat = new Profile_data(-1L, "", "", "", "","","","","","","","",0,0);  
        					PushManager.shared().setAlias("");
        					PushManager.enablePush();
        					Globals.contest_count = 0;
        					Globals.notification_count = 0;
        					// Refetches the six categories with the cleared id and token. When all
        					// six replies are counted, onApiCallRespond finishes this activity
        					// with RESULT_OK.
        					reloadActions();
        		        	} else if(items[item].equals("Změnit heslo")){
        		        			Intent intent = new Intent(ProfileActivity.this, ChangePassActivity.class);
        		    				startActivity(intent);
        		        	}
        		   }
        		});
        	 		AlertDialog alert = builder.create();
             alert.show();
             break;
         }
         return true;
    }
    
    private void reloadActions(){
		// check connection	
		if (RequestManager.isOnline(ProfileActivity.this) && !mRequestManager.hasRunningRequest(AllActionsRequest.class)) {
				// The six lists are cleared before any request is sent because the responses
				// append to them. Skipping this would mix the old entries with the new ones. The
				// counter starts again too, in case a failed batch left it short of six.
				count = 0;
				Globals.a_dat1.clear();
				Globals.a_dat2.clear();
				Globals.a_dat3.clear();
				Globals.a_dat4.clear();
				Globals.a_dat5.clear();
				Globals.a_dat6.clear();
			    // The category strings "1" to "6" are read back in onApiCallRespond through
			    // call.getRequest().getCategory() to pick which of a_dat1 to a_dat6 receives the
			    // reply.
			    AllActionsRequest request =  new AllActionsRequest("1", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
				mRequestManager.executeRequest(request, this);
				 AllActionsRequest request1 =  new AllActionsRequest("2", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
				mRequestManager.executeRequest(request1, this);
				 AllActionsRequest request2 =  new AllActionsRequest("3",Globals.p_dat.id, Globals.p_dat.token, 10, 0);
				mRequestManager.executeRequest(request2, this);
				 AllActionsRequest request3 =  new AllActionsRequest("4", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
				mRequestManager.executeRequest(request3, this);
				 AllActionsRequest request4 =  new AllActionsRequest("5", Globals.p_dat.id,Globals.p_dat.token, 10, 0);
				mRequestManager.executeRequest(request4, this);
				 AllActionsRequest request5 =  new AllActionsRequest("6", Globals.p_dat.id, Globals.p_dat.token, 10, 0);
				mRequestManager.executeRequest(request5, this);
		}
	}

    /**
     * Binds the favourites adapter and click handler, shows the placeholder layout when there are
     * no favourites, and fills the name, email and photo. listView is assigned only here, and menu
     * item 1 uses it afterwards.
     */
    private void showList() throws NumberFormatException {
    	Typeface tf_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_placeholder);
		TextView tv = (TextView) findViewById(R.id.tv_placeholder);
		listView = (ListView) findViewById(R.id.listView1);

		if (Globals.f_dat != null) {
			

			p_adapter = new PosterAdapter(this, R.layout.profile_poster_row, Globals.f_dat, delete, rl, tf_regular, tv);
			Globals.fav_adapter = p_adapter;
			listView.setAdapter(p_adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(ProfileActivity.this, ActionProfileActivity.class);
					// Unlike the click handlers in onMenuItemSelected, this one indexes f_dat by
					// the row position.
					intent.putExtra("id_action", Globals.f_dat.get(position).getActionId());
					intent.putExtra("id_category", Integer.parseInt(Globals.f_dat.get(position).getDescription())-1);
					startActivity(intent);
				}
			});
			// The placeholder is shown both for a null list (else branch) and for an empty one. In
			// both cases its text gets the regular typeface.
			if (Globals.f_dat.size() == 0) {
				rl.setVisibility(RelativeLayout.VISIBLE);
				tv.setTypeface(tf_regular);
			}
		} else {
			rl.setVisibility(RelativeLayout.VISIBLE);
			tv.setTypeface(tf_regular);
		}

		// With an empty first or last name the text still holds the separating space, e.g. "" and
		// "Novak" give " Novak".
		tv_profile_name.setText(Globals.p_dat.fname + " " + Globals.p_dat.lname);
		tv_profile_email.setText(Globals.p_dat.email);
		// A cached drawable is used directly. Otherwise the photo URL is loaded asynchronously and
		// set when loading completes. The loaded bitmap is not saved back into photoD, so each
		// call without a cached drawable loads the photo again.
		if (Globals.p_dat.photoD != null) {
			iv.setBackgroundDrawable(Globals.p_dat.photoD);
		} else {
			ImageLoader.getInstance().loadImage(Globals.p_dat.photo, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Drawable posterImage = new BitmapDrawable(loadedImage);
					iv.setBackgroundDrawable(posterImage);
				}
			});
		}
	}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			switch (requestCode) {
				case ACTIVITY_EDIT:
					
					// finish() only schedules the close, so the lines below still run and refresh
					// the header from Globals.p_dat. The photo is replaced only when a cached
					// drawable exists.
					if (resultCode == RESULT_OK) {
						finish();
					}
					
					tv_profile_name.setText(Globals.p_dat.fname+ " " + Globals.p_dat.lname);
					tv_profile_email.setText(Globals.p_dat.email);
					if (Globals.p_dat.photoD != null) {
						iv.setBackgroundDrawable(Globals.p_dat.photoD);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
			// The three response checks are independent ifs matched by simple class name ignoring
			// case. A response matching none of them still reaches finishRequest at the end.
			if (response.getClass().getSimpleName().equalsIgnoreCase("UserInfoResponse")) {
				UserInfoResponse exampleResponse = (UserInfoResponse) response;
					
					//handle error response
					if (exampleResponse.isError()) {
						Logcat.d("Fragment.onApiCallRespond(UserInfoResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
						
						handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
						
					//handle success response	
					} else { 
							
							Logcat.d("Fragment.onApiCallRespond(UserInfoResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
							
							//set item to list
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
									Globals.f_dat = u.getFavourite();
									Globals.p_dat.nCount = u.getNotificationCount();
									Globals.p_dat.cCount = u.getCompetitionCount();
									
									showList();
							}
					}
			}
			if (response.getClass().getSimpleName().equalsIgnoreCase("AllActionsResponse")) {
				AllActionsResponse exampleResponse = (AllActionsResponse) response;
					
					//handle error response
					if (exampleResponse.isError()) {
						Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());	
						// An error reply does not increment count, so a batch with one failed
						// category stops at 5 and never finishes the activity. The reset in
						// reloadActions then starts the next batch from zero.
						handleFail();	
					//handle success response	
					} else { 
							
							Logcat.d("Fragment.onApiCallRespond(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
							
							//set item to list
							if (exampleResponse.getAllActions() != null) {
								
								 Iterator<AllActions> iterator = exampleResponse.getAllActions().iterator();
								 AllActions allAction;
									String cat = call.getRequest().getCategory();
									
									// The category comes from the request that produced this
									// reply, not from the reply itself. A value outside 1 to 6
									// hits the default branch and is not counted.
									int category = Integer.parseInt(cat);
									switch (category) {
										case 1:
											count++;
											while(iterator.hasNext()) {
												allAction = iterator.next();
												// Null entries in the reply are skipped. Each other
												// entry is copied into a new Action_data appended to
												// the category's list.
												if (allAction != null) {
													Action_data a = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(),allAction.getType());
													Globals.a_dat1.add(a);
												}
											}
											
											break;
										case 2:
											count++;
											while(iterator.hasNext()) {
												allAction = iterator.next();
												if (allAction != null) {
													Action_data a = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(),allAction.getType());
													Globals.a_dat2.add(a);
												}
											}
											break;
										case 3:
											count++;
											while(iterator.hasNext()) {
												allAction = iterator.next();
												if (allAction != null) {
													Action_data a = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(),allAction.getType());
													Globals.a_dat3.add(a);
												}
											}
											break;
										case 4:
											count++;
											while(iterator.hasNext()) {
												allAction = iterator.next();
												if (allAction != null) {
													Action_data a = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(),allAction.getType());
													Globals.a_dat4.add(a);
												}
											}
											break;
										case 5:
											count++;
											while(iterator.hasNext()) {
												allAction = iterator.next();
												if (allAction != null) {
													Action_data a = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(),allAction.getType());
													Globals.a_dat5.add(a);
												}
											}
											break;
										case 6:
											count++;
											while(iterator.hasNext()) {
												allAction = iterator.next();
												if (allAction != null) {
													Action_data a = new Action_data(allAction.getActionId(), allAction.getTitle(), allAction.getDateFrom(), allAction.getRunTime(), allAction.getDescription(), allAction.getImageURL(), allAction.getThumbnailURL(), allAction.getFavourite(), allAction.getShareURL(), allAction.getPlace(), allAction.getAdvert(),allAction.getType());
													Globals.a_dat6.add(a);
												}
											}
											break;
										default:
											break;
										}				
							} else {
								// A successful reply with no action list still counts toward the
								// six, so empty categories do not block completion.
								count++;
							}
							// After the sixth counted reply, the counter resets, the shared poster
							// adapters are told to redraw from the refilled lists, and the
							// activity finishes with RESULT_OK.
							if(count==6){
								count=0;
								if(Globals.p_adapter!=null){
									Globals.p_adapter.notifyDataSetChanged();
								}
								for(int i=0; i<Globals.p_adapters.length; i++){
									if(Globals.p_adapters[i]!=null){
										Globals.p_adapters[i].notifyDataSetChanged();
									}
								}
								Intent returnIntent = new Intent();
					        	setResult(RESULT_OK,returnIntent);	
					        	finish();
							}
					}
			}
			if (response.getClass().getSimpleName().equalsIgnoreCase("UserEditResponse")) {
				UserEditResponse exampleResponse = (UserEditResponse) response;
					
					//handle error response
					if (exampleResponse.isError()) {
						Logcat.d("Fragment.onApiCallRespond(UserEditResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
						
						handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
						
					//handle success response	
					} else { 
							Logcat.d("Fragment.onApiCallRespond(UserEditResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
							
							// tu by v message mela byt odpoved serveru s chybovym hlasenim
							String msg = exampleResponse.getMessage();
							// An empty server message means the update succeeded. Any other text
							// gets the connection-failure toast instead of the message itself.
							if(msg.equals("")){
								Toast.makeText(ProfileActivity.this,  this.getResources().getString(R.string.info_update), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ProfileActivity.this,  this.getResources().getString(R.string.conection_fail), Toast.LENGTH_SHORT).show();
							}
					}
			}
			
			// Releases the call whatever the outcome, so hasRunningRequest no longer blocks a new
			// request of the same class.
			mRequestManager.finishRequest(call);
			
		}

		//called in api call respond success/error only in case of response error status
		private void handleError(String errorType, String errorMessage) {
			// Shows the same fixed toast whatever error type and message are passed in.
			Toast.makeText(this, "Chyba komunikace.", Toast.LENGTH_LONG).show();			
		}
		
		@Override
		public void onApiCallFail(ApiCall call, ResponseStatus status ,boolean parseError) {
			// Only failed AllActionsRequest calls show a toast. Other failed requests are released
			// silently. A failure does not increment count either, so the batch cannot finish.
			if (call.getRequest().getClass().getSimpleName().equalsIgnoreCase("AllActionsRequest")) {
				Logcat.d("Fragment.onApiCallFail(AllActionsResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / " + (parseError ? "parse fail" : "parse success"));
				handleFail();
			}
			mRequestManager.finishRequest(call);
		}
		
		
		private void handleFail() {
			// Reuses the connection-failure string resource that the UserEditResponse branch shows
			// for a non-empty message.
			Toast.makeText(this, this.getResources().getString(R.string.conection_fail), Toast.LENGTH_LONG).show();
		}
}
