/*
 * Binds a list of action items into a two-column grid of posters, where each list row shows the
 * items at indices 2*position and 2*position+1. getView fills each slot as either a banner or a
 * poster with a favourite button. Image taps look the item up in Globals.a_dat4 and then either
 * confirm and open its web link or open the detail screen. Favourite taps send an add or remove
 * request through a RequestManager with this adapter as listener. onApiCallRespond then updates
 * the fav flags, the item's favourite field in the matching Globals category list and the shared
 * Globals.f_dat list, and redraws the rows. The fav list, indexed by absolute item index, is the
 * state the button handlers and the response callback share.
 */
package cz.evverio.nolimits.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.activities.ActionDashboardActivity;
import cz.evverio.nolimits.activities.SignInActivity;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.request.FavouriteAddRequest;
import cz.evverio.nolimits.client.request.FavouriteRemoveRequest;
import cz.evverio.nolimits.client.response.FavouriteAddResponse;
import cz.evverio.nolimits.client.response.FavouriteRemoveResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.entity.Action_data;
import cz.evverio.nolimits.utility.Logcat;

import java.util.ArrayList;

/**
 * The adapter listens for its own favourite requests, so both API callbacks arrive here and must
 * end each call they receive.
 */
public class PosterAdapter_dashboard_cinema extends ArrayAdapter<Action_data> implements OnApiCallListener{
Context context;
/**
 * Layout height in pixels forced on every frame and image, so both slots of a row and all banner
 * and poster rows have the same height.
 */
int height;
/**
 * The list actually drawn, two entries per row; it is separate from the list handed to
 * ArrayAdapter.
 */
private ArrayList<Action_data> items;
/**
 * One flag per absolute item index saying whether that item is a favourite. getView writes it from
 * each item's favourite field and the buttons read only this list to choose add or remove. Its
 * size is set at construction and grown only by refill, so an index past it throws.
 */
private ArrayList<Boolean> fav;
/**
 * Selects which Globals list, a_dat1 to a_dat6, supplies action ids and receives favourite
 * updates; any other value leaves the id at 0 and skips those updates.
 */
private int category;
/**
 * Tracks the requests this adapter starts; each executeRequest is later matched by a finishRequest
 * in one of the two callbacks.
 */
private RequestManager mRequestManager = new RequestManager();
/**
 * Holds the list the last image tap looked its item up in; every tap sets it to Globals.a_dat4
 * again.
 */
public ArrayList<Action_data> dashboardActions;

/**
 * items goes to ArrayAdapter and so sets the row count reported by getCount, while item becomes
 * this.items, the list drawn two per row. If the first list has 4 entries and the second 7, rows 0
 * to 3 ask for indices 0 to 7, and index 7 is simply hidden.
 */
public PosterAdapter_dashboard_cinema(Context context, int textViewResourceId,
ArrayList<Action_data> items, ArrayList<Action_data> item, int height, int c) {
   super(context, textViewResourceId,items);
   this.context=context;
   this.items=item;
   this.height=height;
   this.category = c;
   
   // Every flag starts cleared, one per drawn item; getView corrects them from each item's
   // favourite field as rows are bound.
   fav = new ArrayList<Boolean>();
   for(int i=0; i<item.size(); i++)
	   fav.add(false);
   
   
  }

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
  final ViewHolder holder;
  Action_data o=null;
  // The left slot's item is at 2*position; o stays null when the list ends before it, e.g. row 3
  // with 6 items, since 6 > 6 fails.
  if(items.size()>position*2)
	  o = items.get(position*2);
  LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  // A new row finds its six views once and caches them in a ViewHolder tag; recycled rows reuse
  // the tag, so each bind below must set visibility, background, height and listeners again.
  if (convertView == null) {
      convertView = vi.inflate(R.layout.dashboard_poster_row_cinema, null);
      holder = new ViewHolder();
      holder.pic=((ImageView)convertView.findViewById(R.id.iw_dashboard_poster));
      holder.btn = ((Button)convertView.findViewById(R.id.btn_dashboard_fav));
      holder.fl = ((FrameLayout)convertView.findViewById(R.id.fl_dashboard_poster));
      holder.pic1=((ImageView)convertView.findViewById(R.id.iw_dashboard_poster1));
      holder.btn1 = ((Button)convertView.findViewById(R.id.btn_dashboard_fav1));
      holder.fl1 = ((FrameLayout)convertView.findViewById(R.id.fl_dashboard_poster1));
      
      convertView.setTag(holder);
  }
  else {
      holder = (ViewHolder) convertView.getTag();
  }
  // Null means the left slot has no item, and the final else branch hides it.
  if(o!=null)
  {
	  // Banner items get the competition overlay and no favourite button, and their image tap may
	  // lead to a web link.
	  if(o.advert==true) //banner
	  {
		  holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_competitions_normal);
		  holder.pic.getLayoutParams().height = height;
		  holder.fl.getLayoutParams().height = height;
		  ImageLoader.getInstance().displayImage(o.action_poster_dash, holder.pic);
		  holder.btn.setVisibility(View.GONE);
		  // The recycled row may have had its left slot hidden for lack of an item.
		  holder.fl.setVisibility(View.VISIBLE);
		  holder.pic.setVisibility(View.VISIBLE);
		  // The row position, not the item index, is stored as text on the image. The tap handler
		  // turns it back into the left index with p*2, e.g. row 3 gives index 6.
		  holder.pic.setContentDescription(position+"");
		  holder.pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The row position is parsed from the tapped view at tap time rather than
					// captured from the bind, so it follows whatever the view's content
					// description holds then.
					final long p = Long.parseLong((String)v.getContentDescription());
					dashboardActions = new ArrayList<Action_data>();	
					// Items are looked up in Globals.a_dat4 whatever category and this.items hold.
					dashboardActions = Globals.a_dat4;
						
						// An advert entry asks for confirmation in a dialog first; any other entry
						// opens the detail activity at once.
						if(dashboardActions.get((int) p*2).advert==true)
						{
						    // One listener serves both dialog buttons, but only the positive
						    // button acts; the negative one just lets the dialog close.
						    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
						            switch (which){
						            case DialogInterface.BUTTON_POSITIVE:
						            	if(dashboardActions.get((int) p*2).action_url!=null)
						            	{
						            		// A URL counts as a link only if it contains "http"
						            		// somewhere; null and any other string both get the
						            		// bad-link toast.
						            		if(dashboardActions.get((int) p*2).action_url.contains("http"))
						            		{
						            			Intent myIntent = new Intent(Intent.ACTION_VIEW,
									                    Uri.parse(dashboardActions.get((int) p*2).action_url));
									                context.startActivity(myIntent); 
						            		}
						            		else //no link
						            		{
						            			Toast.makeText(context, context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
						            		}
							                
						            	}
						            	else
						            	{
						            		Toast.makeText(context, context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
						            	}
						                break;
						            }
						        }
						    };

						    AlertDialog.Builder builder = new AlertDialog.Builder(context);
						    builder.setMessage(context.getResources().getString(R.string.question1)).setPositiveButton("Ano", dialogClickListener)
						        .setNegativeButton("Ne", dialogClickListener).show();
						}
						else
						{
							//display action detail
							Intent intent = new Intent(context, ActionDashboardActivity.class);
							// 2*p is a long because p is, so id_action travels as a long extra and
							// a receiver must read it as a long to get the value.
							intent.putExtra("id_action", (2*p));
							// The category extra is the constant 3 here, not the adapter's
							// category field.
							intent.putExtra("id_category", 3);
							context.startActivity(intent);
						}
						}
					});
	  }
	  else 
	  {
		  // Non-banner items show the favourite button; the overlay is then chosen from the item's
		  // favourite field.
		  holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_posters);
		  holder.btn.setVisibility(View.VISIBLE);
		  
		  // The item's favourite field is copied into fav at the absolute index, so the button
		  // handler, which reads only fav, chooses add or remove to match the overlay just drawn.
		  if(o.favourite == true)
		  {
			  holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_posters_pressed);
			  fav.set(position*2, true);
		  }
		  else
		  {
			  holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_posters);
			  fav.set(position*2, false);
		  }
		  // Unlike the image, the button stores the absolute index, e.g. 6 for row 3, which the
		  // handler uses directly for fav and the category list.
		  holder.btn.setContentDescription((2*position)+"");
		  holder.btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// A user id of -1 means nobody is signed in; the tap opens sign-in and sends
					// no request.
					if(Globals.p_dat.id== -1)
					{
						Intent intent = new Intent(context, SignInActivity.class);                    
				        context.startActivity(intent);
				        
					}
					else
					{
						// fav decides the direction: a set flag sends a remove request, a cleared
						// flag an add request.
						if(fav.get(Integer.parseInt((String) v.getContentDescription()))==true)
						{
							
							
							//remove from favourite
							if(RequestManager.isOnline(context)==true)
							{
								// While a remove request is running, another remove tap does
								// nothing and shows nothing; add requests are checked separately,
								// so one of each kind can run at once.
								if(mRequestManager.hasRunningRequest(FavouriteRemoveRequest.class)==false)
								{
									long id=0;
									// Maps category to its Globals list and reads the action id at
									// the absolute index; a category outside 1 to 6 sends id 0.
									switch(category){
									case 1:
										  id = Globals.a_dat1.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 2:
										  id = Globals.a_dat2.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 3:
										  id = Globals.a_dat3.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 4:
										  id = Globals.a_dat4.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 5:
										  id = Globals.a_dat5.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 6:
										  id = Globals.a_dat6.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									}
										
								    // The request carries the frame and the absolute index, so the
								    // response handler can update fav and the item's flag at that
								    // index.
								    FavouriteRemoveRequest request = new FavouriteRemoveRequest(Globals.p_dat.id, Globals.p_dat.token, id, category, holder.fl, Integer.parseInt((String) v.getContentDescription()));
			                        mRequestManager.executeRequest(request, PosterAdapter_dashboard_cinema.this);
								}
							}
							else
							{
								Toast.makeText(context, "Nejste připojen k internetu.", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
								//add to favourite
								if(RequestManager.isOnline(context)==true)
								{
									// The same guard as for removal, keyed on the add request
									// class.
									if(mRequestManager.hasRunningRequest(FavouriteAddRequest.class)==false)
									{
										long id=0;
										switch(category){
										case 1:
											  id = Globals.a_dat1.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											   break;
										case 2:
											  id = Globals.a_dat2.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											   break;
										case 3:
											  id = Globals.a_dat3.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											   break;
										case 4:
											  id = Globals.a_dat4.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											   break;
										case 5:
											  id = Globals.a_dat5.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											   break;
										case 6:
											  id = Globals.a_dat6.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											   break;
										}
										// As with removal, the absolute index parsed from the
										// button goes with the request and comes back as the
										// response position.
										FavouriteAddRequest request = new FavouriteAddRequest(Globals.p_dat.id, Globals.p_dat.token, id, category, holder.fl, Integer.parseInt((String) v.getContentDescription()));
				                        mRequestManager.executeRequest(request, PosterAdapter_dashboard_cinema.this);
									}
								}
								else
								{
									Toast.makeText(context, "Nejste připojen k internetu.", Toast.LENGTH_LONG).show();
								}
		
						}
					}
					  
					
		  
					
				}
			});
		  
		  holder.fl.getLayoutParams().height = height;
		  holder.pic.getLayoutParams().height = height;
		  // Same row-position encoding as the banner branch, and the handler below is the same
		  // too. A tap on a non-banner poster therefore still consults Globals.a_dat4 to choose
		  // between the dialog and the detail screen.
		  holder.pic.setContentDescription(position+"");
			holder.pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final long p = Long.parseLong((String)v.getContentDescription());
					dashboardActions = new ArrayList<Action_data>();	
					dashboardActions = Globals.a_dat4;
						
						if(dashboardActions.get((int) p*2).advert==true)
						{
						    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
						            switch (which){
						            case DialogInterface.BUTTON_POSITIVE:
						            	if(dashboardActions.get((int) p*2).action_url!=null)
						            	{
						            		if(dashboardActions.get((int) p*2).action_url.contains("http"))
						            		{
						            			Intent myIntent = new Intent(Intent.ACTION_VIEW,
									                    Uri.parse(dashboardActions.get((int) p*2).action_url));
									                context.startActivity(myIntent); 
						            		}
						            		else //no link
						            		{
						            			Toast.makeText(context, context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
						            		}
							                
						            	}
						            	else
						            	{
						            		Toast.makeText(context, context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
						            	}
						                break;
						            }
						        }
						    };

						    AlertDialog.Builder builder = new AlertDialog.Builder(context);
						    builder.setMessage(context.getResources().getString(R.string.question1)).setPositiveButton("Ano", dialogClickListener)
						        .setNegativeButton("Ne", dialogClickListener).show();
						}
						else
						{
							//display action detail
							Intent intent = new Intent(context, ActionDashboardActivity.class);
							// 2*p recovers the absolute left index, e.g. row 3 gives 6, sent as a
							// long extra.
							intent.putExtra("id_action", (2*p));
							intent.putExtra("id_category", 3);
							context.startActivity(intent);
						}
						}
					});
		  ImageLoader.getInstance().displayImage(o.action_poster_dash, holder.pic);
		  holder.fl.setVisibility(View.VISIBLE);
		  holder.pic.setVisibility(View.VISIBLE);
		  
	  }
	  
  }
  else
  {
	  holder.fl.setVisibility(View.GONE);
	  holder.pic.setVisibility(View.GONE);
	  // The image view is handed to the loader with an empty URI, replacing the request it held
	  // for a previous item.
	  ImageLoader.getInstance().displayImage("", holder.pic);
  }
  	       
  // The right slot exists only when 2*position+1 is inside items; with 7 items, row 3 asks for
  // index 7 and hides its right slot.
  if( (position*2+1) < items.size())
  {
	  // o is reused for the right item. Both right views are shown first because an earlier bind
	  // of this recycled row may have hidden them.
	  o = items.get(position*2+1);
	  holder.fl1.setVisibility(View.VISIBLE);
	  holder.pic1.setVisibility(View.VISIBLE);
  
  // The same banner handling as the left slot, except that the handlers add 1 to the recovered
  // index.
  if(o.advert==true) //banner
  {
	  holder.fl1.setBackgroundResource(R.drawable.overlay_dashboard_competitions_normal);
	  holder.pic1.getLayoutParams().height = height;
	  holder.fl1.getLayoutParams().height = height;
	  holder.btn1.setVisibility(View.GONE);
	  // Still the row position, e.g. 3, which the handler turns into 3*2+1 = 7.
	  holder.pic1.setContentDescription(position+"");
	  holder.pic1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final long p = Long.parseLong((String)v.getContentDescription());
				dashboardActions = new ArrayList<Action_data>();	
				dashboardActions = Globals.a_dat4;
				
				if(dashboardActions.get((int) p*2+1).advert==true)
				{
				    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				            switch (which){
				            case DialogInterface.BUTTON_POSITIVE:
				            	if(dashboardActions.get((int) p*2+1).action_url!=null)
				            	{
				            		if(dashboardActions.get((int) p*2+1).action_url.contains("http"))
				            		{
				            			Intent myIntent = new Intent(Intent.ACTION_VIEW,
							                    Uri.parse(dashboardActions.get((int) p*2+1).action_url));
							                context.startActivity(myIntent); 
				            		}
				            		else //no link
				            		{
				            			Toast.makeText(context, context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
				            		}
					                
				            	}
				            	else
				            	{
				            		Toast.makeText(context, context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
				            	}
				                break;
				            }
				        }
				    };

				    AlertDialog.Builder builder = new AlertDialog.Builder(context);
				    builder.setMessage(context.getResources().getString(R.string.question1)).setPositiveButton("Ano", dialogClickListener)
				        .setNegativeButton("Ne", dialogClickListener).show();
					
				}
				else //display action detail
				{
					Intent intent = new Intent(context, ActionDashboardActivity.class);
					// 2*p+1 is a long as well, so id_action is again a long extra.
					intent.putExtra("id_action", (2*p+1));
					intent.putExtra("id_category", 3);
					context.startActivity(intent);
				}
				
			}
		});
	  ImageLoader.getInstance().displayImage(o.action_poster_dash, holder.pic1);
	  
  }
  else
  {
	  holder.fl1.setBackgroundResource(R.drawable.overlay_dashboard_posters);
	  holder.btn1.setVisibility(View.VISIBLE);
	  
	  if(o!=null)
	  {
		  if(o.favourite == true)
		  {
			  holder.fl1.setBackgroundResource(R.drawable.overlay_dashboard_posters_pressed);
			  // Right-slot flag at the odd index 2*position+1, read by the second button's
			  // handler.
			  fav.set(position*2+1, true);
		  }
		  else
		  {
			  holder.fl1.setBackgroundResource(R.drawable.overlay_dashboard_posters);
			  fav.set(position*2+1, false);
		  }
		  // Absolute right index, e.g. 7 for row 3.
		  holder.btn1.setContentDescription((2*position+1)+"");
		  holder.btn1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// The same sign-in check as the left button: without a user id nothing is
					// sent.
					if(Globals.p_dat.id== -1)
					{
						Intent intent = new Intent(context, SignInActivity.class);                    
				        context.startActivity(intent);
				        
					}
					else
					{
						// The same flow as the left button, but the offline toast is checked first
						// and holder.fl1 goes with the request.
						if(fav.get(Integer.parseInt((String) v.getContentDescription()))==true)
						{
							
							//remove from favourite
							if(RequestManager.isOnline(context)==false)
							{
								Toast.makeText(context, "Nejste připojen k internetu.", Toast.LENGTH_LONG).show();
							}
							else if(mRequestManager.hasRunningRequest(FavouriteRemoveRequest.class)==false)
							{
								long id=0;
								switch(category){
								case 1:
									  id = Globals.a_dat1.get(Integer.parseInt((String) v.getContentDescription())).action_id;
									   break;
								case 2:
									  id = Globals.a_dat2.get(Integer.parseInt((String) v.getContentDescription())).action_id;
									   break;
								case 3:
									  id = Globals.a_dat3.get(Integer.parseInt((String) v.getContentDescription())).action_id;
									   break;
								case 4:
									  id = Globals.a_dat4.get(Integer.parseInt((String) v.getContentDescription())).action_id;
									   break;
								case 5:
									  id = Globals.a_dat5.get(Integer.parseInt((String) v.getContentDescription())).action_id;
									   break;
								case 6:
									  id = Globals.a_dat6.get(Integer.parseInt((String) v.getContentDescription())).action_id;
									   break;
								}
									
							    FavouriteRemoveRequest request = new FavouriteRemoveRequest(Globals.p_dat.id, Globals.p_dat.token, id, category, holder.fl1, Integer.parseInt((String) v.getContentDescription()));
		                        mRequestManager.executeRequest(request, PosterAdapter_dashboard_cinema.this);
							}
						}
						else
						{
							//add to favourite
							if(RequestManager.isOnline(context)==true)
							{
								if(mRequestManager.hasRunningRequest(FavouriteAddRequest.class)==false)
								{
									long id=0;
									switch(category){
									case 1:
										  id = Globals.a_dat1.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 2:
										  id = Globals.a_dat2.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 3:
										  id = Globals.a_dat3.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 4:
										  id = Globals.a_dat4.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 5:
										  id = Globals.a_dat5.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									case 6:
										  id = Globals.a_dat6.get(Integer.parseInt((String) v.getContentDescription())).action_id;
										   break;
									}
									FavouriteAddRequest request = new FavouriteAddRequest(Globals.p_dat.id, Globals.p_dat.token, id, category, holder.fl1, Integer.parseInt((String) v.getContentDescription()));
			                        mRequestManager.executeRequest(request, PosterAdapter_dashboard_cinema.this);
								}
							}
							else
							{
								Toast.makeText(context, "Nejste připojen k internetu.", Toast.LENGTH_LONG).show();
							}
	
						}
					}
					  
					
		  
					
				}
			});
		  
		  holder.fl1.getLayoutParams().height = height;
		  holder.pic1.getLayoutParams().height = height;
		  // The row position again, turned into the odd index by the handler below.
		  holder.pic1.setContentDescription(position+"");
		  holder.pic1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final long p = Long.parseLong((String)v.getContentDescription());
					dashboardActions = new ArrayList<Action_data>();	
					dashboardActions = Globals.a_dat4;
					
					if(dashboardActions.get((int) p*2+1).advert==true)
					{
					    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            switch (which){
					            case DialogInterface.BUTTON_POSITIVE:
					            	if(dashboardActions.get((int) p*2+1).action_url!=null)
					            	{
					            		if(dashboardActions.get((int) p*2+1).action_url.contains("http"))
					            		{
					            			Intent myIntent = new Intent(Intent.ACTION_VIEW,
								                    Uri.parse(dashboardActions.get((int) p*2+1).action_url));
								                context.startActivity(myIntent); 
					            		}
					            		else //no link
					            		{
					            			Toast.makeText(context, context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
					            		}
						                
					            	}
					            	else
					            	{
					            		Toast.makeText(context, context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
					            	}
					                break;
					            }
					        }
					    };

					    AlertDialog.Builder builder = new AlertDialog.Builder(context);
					    builder.setMessage(context.getResources().getString(R.string.question1)).setPositiveButton("Ano", dialogClickListener)
					        .setNegativeButton("Ne", dialogClickListener).show();
						
					}
					else
					{
						//display action detail
						Intent intent = new Intent(context, ActionDashboardActivity.class);
						intent.putExtra("id_action", (2*p+1));
						intent.putExtra("id_category", 3);
						context.startActivity(intent);
					}
					}
				});
		  holder.fl1.setVisibility(View.VISIBLE);
		  holder.pic1.setVisibility(View.VISIBLE);
		  ImageLoader.getInstance().displayImage(o.action_poster_dash, holder.pic1);
	  }
  }
  
  
  
  }
  else
  {
	  
	  // An odd item count leaves the last row's right slot empty, so it is hidden and its image
	  // gets an empty URI like the left slot.
	  holder.fl1.setVisibility(View.GONE);
	  holder.pic1.setVisibility(View.GONE);
	  ImageLoader.getInstance().displayImage("", holder.pic1);
  }
  
  return convertView;
  }

/**
 * Caches the two slots of a row: pic, btn and fl for the item at 2*position, and pic1, btn1 and
 * fl1 for the item at 2*position+1.
 */
static class ViewHolder {
  ImageView pic;
  ImageView pic1;
  Button btn;
  Button btn1;
  FrameLayout fl;
  FrameLayout fl1;
}

/**
 * Called with the finished call. The response type is found by comparing simple class names,
 * ignoring case, and finishRequest runs after either branch.
 */
@Override
public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
	
	   if (response.getClass().getSimpleName().equalsIgnoreCase(FavouriteAddResponse.class.getSimpleName())) {
	       FavouriteAddResponse exampleResponse = (FavouriteAddResponse) response;
	       // An error response is only logged and shown as the generic toast; fav and the Globals
	       // lists keep their values.
	       if (exampleResponse.isError()) {
	           Logcat.d("Fragment.onApiCallRespond(FavouriteAddResponse): " + status.getStatusCode() + " " + status.getStatusMessage()
	                   + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
	           handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
	       } else {
	           Logcat.d("Fragment.onApiCallRespond(FavouriteAddResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
	           // p is the absolute index the request was built with, so it indexes fav and the
	           // category list alike.
	           int p = call.getRequest().getPos();
	           // Success is signalled by an empty message; any other message, even without the
	           // error flag, only shows the communication-error toast and changes nothing.
	           if(exampleResponse.getMessage().equals(""))
	           {
	        	     FlurryAgent.logEvent("Action_Add_To_Favourites");
		        	 // The flag is set before the category list, so the next tap on this item
		        	 // sends a remove.
		        	 fav.set(p, true);
		        	 
		        	 // The new favourite record takes its id and title from the category list, and
		        	 // its description holds the category number as text, e.g. "3".
		        	 AllActions act = new AllActions();
		        	 //add record to Globals.f_dat
		        	 switch(category){
					case 1:
						  Globals.a_dat1.get(p).favourite = true;
						  act.setActionId(Globals.a_dat1.get(p).action_id);
						  act.setTitle(Globals.a_dat1.get(p).action_name);
						  act.setDescription(category+"");
						   break;
					case 2:
						  Globals.a_dat2.get(p).favourite = true;
						  act.setActionId(Globals.a_dat2.get(p).action_id);
						  act.setTitle(Globals.a_dat2.get(p).action_name);
						  act.setDescription(category+"");
						   break;
					case 3:
						  Globals.a_dat3.get(p).favourite = true; 
						  act.setActionId(Globals.a_dat3.get(p).action_id);
						  act.setTitle(Globals.a_dat3.get(p).action_name);
						  act.setDescription(category+"");
						   break;
					case 4:
						  Globals.a_dat4.get(p).favourite = true;
						  act.setActionId(Globals.a_dat4.get(p).action_id);
						  act.setTitle(Globals.a_dat4.get(p).action_name);
						  act.setDescription(category+"");
						   break;
					case 5:
						  Globals.a_dat5.get(p).favourite = true; 
						  act.setActionId(Globals.a_dat5.get(p).action_id);
						  act.setTitle(Globals.a_dat5.get(p).action_name);
						  act.setDescription(category+"");
						   break;
					case 6:
						  Globals.a_dat6.get(p).favourite = true;
						  act.setActionId(Globals.a_dat6.get(p).action_id);
						  act.setTitle(Globals.a_dat6.get(p).action_name);
						  act.setDescription(category+"");
						   break;
					}
		        	 // The rows are drawn again from the flags: the tapped frame may show another
		        	 // poster by now.
		        	 notifyDataSetChanged();
		        	 // Created on first use, before the record is appended.
		        	 if(Globals.f_dat==null)
		        		 Globals.f_dat = new ArrayList<AllActions>();
		  
		        	 Globals.f_dat.add(act);
		        	 
		        	 // The favourites list adapter is refreshed only if one has been stored in
		        	 // Globals.
		        	 if(Globals.fav_adapter!=null)
		        		 Globals.fav_adapter.notifyDataSetChanged();
		        	 
		        	 Toast.makeText(context, "Odběr novinek přihlášen.", Toast.LENGTH_SHORT).show();
	           }
	           else
	           {
	        	   Toast.makeText(context, "Chyba komunikace.", Toast.LENGTH_SHORT).show();
	           }
	           
	       }
	   }
	   // Checked on its own rather than with else; a response matches at most one of the two
	   // names.
	   if(response.getClass().getSimpleName().equalsIgnoreCase(FavouriteRemoveResponse.class.getSimpleName())) {
	       FavouriteRemoveResponse exampleResponse = (FavouriteRemoveResponse) response;
	       if (exampleResponse.isError()) {
	           Logcat.d("Fragment.onApiCallRespond(FavouriteRemoveResponse): " + status.getStatusCode() + " " + status.getStatusMessage()
	                   + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
	           handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
	       } else {
	           Logcat.d("Fragment.onApiCallRespond(FavouriteRemoveResponse): " + status.getStatusCode() + " " + status.getStatusMessage());
	           // The same absolute index as in the add branch.
	           int p = call.getRequest().getPos();
	           
	           if(exampleResponse.getMessage().equals(""))
	           {
	        	   // On success the item's flag is cleared both here and in its category list,
	        	   // and the rows are drawn again from the flags.
	        	     fav.set(p, false);
	        		     
	        		 // A user with no favourites has no Globals.f_dat loaded, so it is created here too.
	        		 if(Globals.f_dat==null)
	        			 Globals.f_dat = new ArrayList<AllActions>();

	        		 //remove record from Globals.f_dat
	        		 switch(category){
	        		 case 1:
	        			  Globals.a_dat1.get(p).favourite = false;
	        			  // Walks f_dat and removes entries as it goes whose action id matches
	        			  // this item's, comparing them as long values.
	        			  for(int i=0; i<Globals.f_dat.size(); i++)
	        		  		 {
	        		  			 if(Globals.f_dat.get(i).getActionId()==Globals.a_dat1.get(p).action_id.longValue())
	        		  			 Globals.f_dat.remove(i);
	        		  		 }
	        			  break;
	        		 case 2:
	        			 Globals.a_dat2.get(p).favourite = false;
	        			 for(int i=0; i<Globals.f_dat.size(); i++)
        		  		 {
        		  			 if(Globals.f_dat.get(i).getActionId()==Globals.a_dat2.get(p).action_id.longValue())
        		  			 Globals.f_dat.remove(i);
        		  		 }
	        			 break;
	        		 case 3:
	        			 Globals.a_dat3.get(p).favourite = false;
	        			 for(int i=0; i<Globals.f_dat.size(); i++)
	        		  		 {
	        		  			 if(Globals.f_dat.get(i).getActionId()==Globals.a_dat3.get(p).action_id.longValue())
	        		  			 Globals.f_dat.remove(i);
	        		  		 }
	        			 break;
	        		 case 4:
	        			 Globals.a_dat4.get(p).favourite = false;
	        			 for(int i=0; i<Globals.f_dat.size(); i++)
	        		  		 {
	        		  			 if(Globals.f_dat.get(i).getActionId()==Globals.a_dat4.get(p).action_id.longValue())
	        		  			 Globals.f_dat.remove(i);
	        		  		 }
	        			 break;
	        		 case 5:
	        			 Globals.a_dat5.get(p).favourite = false;
	        			 for(int i=0; i<Globals.f_dat.size(); i++)
	        		  		 {
	        		  			 if(Globals.f_dat.get(i).getActionId()==Globals.a_dat5.get(p).action_id.longValue())
	        		  			 Globals.f_dat.remove(i);
	        		  		 }
	        			 break;
	        		 case 6:
	        			 Globals.a_dat6.get(p).favourite = false; 
	        			 for(int i=0; i<Globals.f_dat.size(); i++)
	        		  		 {
	        		  			 if(Globals.f_dat.get(i).getActionId()==Globals.a_dat6.get(p).action_id.longValue())
	        		  			 Globals.f_dat.remove(i);
	        		  		 }
	        			 break;
	        		 }
	        		 notifyDataSetChanged();
	        		 
	        		 // As after an add, the favourites list is redrawn only when its adapter
	        		 // exists.
	        		 if(Globals.fav_adapter!=null)
	        		 {
		        		 Globals.fav_adapter.notifyDataSetChanged();
	        		 }  
	        		 Toast.makeText(context, "Odběr novinek odhlášen.", Toast.LENGTH_SHORT).show();
	           }
	           else
	           {
	        	   Toast.makeText(context, "Chyba komunikace.", Toast.LENGTH_SHORT).show();
	           }
	           
	       }
	   }
	   // Runs for every response, matched or not, so each executeRequest is paired with a
	   // finishRequest.
	   mRequestManager.finishRequest(call);
}

/**
 * A failed call, whether or not parsing failed, changes no flags; it shows the generic toast and
 * finishes the call as a response would.
 */
@Override
public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
	handleError("","");
	mRequestManager.finishRequest(call);
}

/**
 * Shows one fixed long toast whatever type and message are passed; the details reach only the
 * debug log in onApiCallRespond.
 */
private void handleError(String errorType, String errorMessage) {
	Toast.makeText(context, "Chyba komunikace.", Toast.LENGTH_LONG).show();
}

/**
 * Extends fav by ten cleared flags at the end, keeping the existing ones, so getView can set ten
 * more absolute indices without going past the list.
 */
public void refill()
{
	for(int i=0;i<10;i++)
		fav.add(false);
}

}
