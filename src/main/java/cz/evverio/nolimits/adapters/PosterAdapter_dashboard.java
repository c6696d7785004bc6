/*
 * Shows dashboard posters in a grid and lets a signed-in user add or remove a poster as a
 * favourite with one button per cell. getView draws each cell from the shared Action_data list and
 * copies each item's favourite flag into the fav list. The click handler reads that flag by
 * position and sends an add or remove request through its RequestManager. onApiCallRespond gets
 * the result and writes the change into the Globals category list (chosen by category) and into
 * Globals.f_dat. It then redraws this grid and the favourites adapter, and calls finishRequest so
 * the next request of that kind can run.
 */
package cz.evverio.nolimits.adapters;

import android.content.Context;
import android.content.Intent;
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
 * Grid adapter for dashboard posters. It also receives the results of the favourite add and remove
 * requests it sends, and uses them to update the shared Globals lists and redraw the cells.
 */
public class PosterAdapter_dashboard extends ArrayAdapter<Action_data> implements OnApiCallListener {
	/**
	 * Used to start the sign-in activity, show toasts and check connectivity.
	 */
	private Context context;
	private ArrayList<Action_data> items;
	/**
	 * One flag per position, true when that item is a favourite; getView rewrites it from the item
	 * each time the cell is drawn, and the click handler reads it to choose between add and
	 * remove.
	 */
	private ArrayList<Boolean> fav;
	/**
	 * Pixel height given to both the poster image and its frame in every cell, so all cells match.
	 */
	private int height;
	/**
	 * Which Globals.a_datN list (1 to 6) backs this grid; any other value leaves action_id at 0
	 * and changes no list in the response handler.
	 */
	private int category;
	/**
	 * Tracks requests in flight, so a second tap while an add (or a remove) is still running sends
	 * nothing.
	 */
	private RequestManager mRequestManager = new RequestManager();

	/**
	 * Fills fav with one false per item; the real flags are copied from the items as their cells
	 * are drawn.
	 */
	public PosterAdapter_dashboard(Context context, int textViewResourceId, ArrayList<Action_data> objects, int position_data, int h, int type) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		this.height = h;
		this.fav = new ArrayList<Boolean>();
		this.category = type;

		for (int i = 0; i < items.size(); i++) {
			this.fav.add(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// A recycled cell keeps its ViewHolder in the tag, so findViewById runs only once per
		// inflated view.
		if (v == null) {
			LayoutInflater vi;
			vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.dashboard_poster_grid, null);

			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.iw_dashboard_poster);
			holder.btn = (Button) v.findViewById(R.id.btn_dashboard_fav);
			holder.fl = (FrameLayout) v.findViewById(R.id.fl_dashboard_poster);
			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		Action_data o = null;

		// Positions past the end of items leave o null, and the recycled cell is returned as it
		// was.
		if (items.size() > position) {
			o = items.get(position);
		}

		if (o != null) {
			// Only plain posters get the favourite button; adverts and items of type 6 take the
			// other branch.
			if (!o.advert && o.type != 6) {
				holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_posters);
				holder.btn.setVisibility(View.VISIBLE);

				// Copies the item's flag into fav, so a tap reads the state the cell now shows.
				if (o.favourite == true) {
					holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_posters_pressed);
					if (fav.size() > position) {
						fav.set(position, true);
					}
				} else {
					holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_posters);
					if (fav.size() > position) {
						fav.set(position, false);
					}
				}

				// The button carries its position as text, because one listener object is bound
				// per draw and recycled cells move between positions.
				holder.btn.setContentDescription(String.valueOf(position));
				holder.btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An id of -1 means no one is signed in, so a tap opens sign-in instead of
						// sending a request.
						if (Globals.p_dat.id == -1) {
							Intent signin = new Intent(context, SignInActivity.class);
							context.startActivity(signin);

						} else {
							// A true flag sends a remove, a false flag sends an add.
							if (fav.get(Integer.parseInt((String) v.getContentDescription())) == true) {// away
								if (RequestManager.isOnline(context)) {
									// Add and remove are guarded separately, so one of each may
									// run at once.
									if (!mRequestManager.hasRunningRequest(FavouriteRemoveRequest.class)) {
										long action_id = 0;

										// The action id comes from the Globals list for this
										// category at the same position, e.g. category 2 and
										// position 3 read Globals.a_dat2.get(3).action_id.
										switch (category) {
										case 1:
											action_id = Globals.a_dat1.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 2:
											action_id = Globals.a_dat2.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 3:
											action_id = Globals.a_dat3.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 4:
											action_id = Globals.a_dat4.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 5:
											action_id = Globals.a_dat5.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 6:
											action_id = Globals.a_dat6.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										}

										// The frame and position travel with the request, so the
										// response handler can set fav and the item's flag at that
										// index.
										FavouriteRemoveRequest request = new FavouriteRemoveRequest(Globals.p_dat.id, Globals.p_dat.token, action_id, category, holder.fl, Integer.parseInt((String) v.getContentDescription()));

										mRequestManager.executeRequest(request, PosterAdapter_dashboard.this);
									}
								} else {
									Toast.makeText(context, "Nejste připojen k internetu.", Toast.LENGTH_LONG).show();
								}
							} else {// favourite
								if (RequestManager.isOnline(context)) {
									if (!mRequestManager.hasRunningRequest(FavouriteAddRequest.class)) {
										long action_id = 0;

										switch (category) {
										case 1:
											action_id = Globals.a_dat1.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 2:
											action_id = Globals.a_dat2.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 3:
											action_id = Globals.a_dat3.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 4:
											action_id = Globals.a_dat4.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 5:
											action_id = Globals.a_dat5.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										case 6:
											action_id = Globals.a_dat6.get(Integer.parseInt((String) v.getContentDescription())).action_id;
											break;
										}

										FavouriteAddRequest request = new FavouriteAddRequest(Globals.p_dat.id, Globals.p_dat.token, action_id, category, holder.fl, Integer.parseInt((String) v.getContentDescription()));
										mRequestManager.executeRequest(request, PosterAdapter_dashboard.this);
									}
								} else {
									Toast.makeText(context, "Nejste připojen k internetu.", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});

				// Heights are set on both branches because a recycled cell may have come from
				// either kind.
				holder.pic.getLayoutParams().height = height;
				holder.fl.getLayoutParams().height = height;

				// picture
				ImageLoader.getInstance().displayImage(o.action_poster_dash, holder.pic);

			} else {
				// Adverts and type-6 items get the competition overlay and no button, so no
				// favourite request can start from them.
				holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_competitions_normal);

				holder.pic.getLayoutParams().height = height;
				holder.fl.getLayoutParams().height = height;

				ImageLoader.getInstance().displayImage(o.action_poster_dash, holder.pic);
				holder.btn.setVisibility(View.GONE);
			}
		}

		return v;
	}

	// Holds the views of one grid cell
	static class ViewHolder {
		ImageView pic;
		Button btn;
		FrameLayout fl;
	}

	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
		// The response is matched by its simple class name, ignoring case; a response of neither
		// kind skips both blocks and goes straight to finishRequest.
		if (response.getClass().getSimpleName().equalsIgnoreCase("FavouriteAddResponse")) {

			FavouriteAddResponse exampleResponse = (FavouriteAddResponse) response;

			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(FavouriteAddResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(FavouriteAddResponse): " + status.getStatusCode() + " " + status.getStatusMessage());

				// Success needs an empty message; any other text shows the error toast and changes
				// no state.
				if (exampleResponse.getMessage().equals("")) {
					FlurryAgent.logEvent("Action_Add_To_Favourites");

					// The position sent with the request, e.g. 3, picks both the fav flag and the
					// Globals item to change.
					int p = call.getRequest().getPos();

					fav.set(p, true);

					AllActions act = new AllActions();

					switch (category) {
					case 1:
						Globals.a_dat1.get(p).favourite = true;
						act.setActionId(Globals.a_dat1.get(p).action_id);
						act.setTitle(Globals.a_dat1.get(p).action_name);
						// The category number is stored as the description text, e.g. "2" for
						// category 2.
						act.setDescription(String.valueOf(category));
						break;

					case 2:
						Globals.a_dat2.get(p).favourite = true;
						act.setActionId(Globals.a_dat2.get(p).action_id);
						act.setTitle(Globals.a_dat2.get(p).action_name);
						act.setDescription(String.valueOf(category));
						break;

					case 3:
						Globals.a_dat3.get(p).favourite = true;
						act.setActionId(Globals.a_dat3.get(p).action_id);
						act.setTitle(Globals.a_dat3.get(p).action_name);
						act.setDescription(String.valueOf(category));
						break;

					case 4:
						Globals.a_dat4.get(p).favourite = true;
						act.setActionId(Globals.a_dat4.get(p).action_id);
						act.setTitle(Globals.a_dat4.get(p).action_name);
						act.setDescription(String.valueOf(category));
						break;

					case 5:
						Globals.a_dat5.get(p).favourite = true;
						act.setActionId(Globals.a_dat5.get(p).action_id);
						act.setTitle(Globals.a_dat5.get(p).action_name);
						act.setDescription(String.valueOf(category));
						break;

					case 6:
						Globals.a_dat6.get(p).favourite = true;
						act.setActionId(Globals.a_dat6.get(p).action_id);
						act.setTitle(Globals.a_dat6.get(p).action_name);
						act.setDescription(String.valueOf(category));
						break;
					}
					// The cells are drawn again from the flags: the tapped one may show another
					// poster by now.
					notifyDataSetChanged();
					if (Globals.f_dat == null)
						Globals.f_dat = new ArrayList<AllActions>();

					// The new entry is appended without checking whether the same action id is
					// already there.
					Globals.f_dat.add(act);

					if (Globals.fav_adapter != null) {
						Globals.fav_adapter.notifyDataSetChanged();
					}
					Toast.makeText(context, "Odběr novinek přihlášen.", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(context, "Chyba komunikace.", Toast.LENGTH_SHORT).show();
				}
			}
		}

		if (response.getClass().getSimpleName().equalsIgnoreCase("FavouriteRemoveResponse")) {

			FavouriteRemoveResponse exampleResponse = (FavouriteRemoveResponse) response;

			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(FavouriteRemoveResponse): " + status.getStatusCode() + " " + status.getStatusMessage() + " / error / " + exampleResponse.getErrorType() + " / " + exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(), exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(FavouriteRemoveResponse): " + status.getStatusCode() + " " + status.getStatusMessage());

				if (exampleResponse.getMessage().equals("")) {

					int p = call.getRequest().getPos();

					fav.set(p, false);

					// f_dat is created here too: a user with no favourites has none loaded.
					if (Globals.f_dat == null)
						Globals.f_dat = new ArrayList<AllActions>();

					// Removes from f_dat the entries whose action id matches the item at position
					// p.
					switch (category) {
					case 1:
						Globals.a_dat1.get(p).favourite = false;
						for (int i = 0; i < Globals.f_dat.size(); i++) {
							if (Globals.f_dat.get(i).getActionId() == Globals.a_dat1.get(p).action_id) {
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 2:
						Globals.a_dat2.get(p).favourite = false;
						for (int i = 0; i < Globals.f_dat.size(); i++) {
							if (Globals.f_dat.get(i).getActionId() == Globals.a_dat2.get(p).action_id) {
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 3:
						Globals.a_dat3.get(p).favourite = false;
						for (int i = 0; i < Globals.f_dat.size(); i++) {
							if (Globals.f_dat.get(i).getActionId() == Globals.a_dat3.get(p).action_id) {
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 4:
						Globals.a_dat4.get(p).favourite = false;
						for (int i = 0; i < Globals.f_dat.size(); i++) {
							if (Globals.f_dat.get(i).getActionId() == Globals.a_dat4.get(p).action_id) {
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 5:
						Globals.a_dat5.get(p).favourite = false;
						for (int i = 0; i < Globals.f_dat.size(); i++) {
							if (Globals.f_dat.get(i).getActionId() == Globals.a_dat5.get(p).action_id) {
								Globals.f_dat.remove(i);
							}
						}
						break;
					case 6:
						Globals.a_dat6.get(p).favourite = false;
						for (int i = 0; i < Globals.f_dat.size(); i++) {
							if (Globals.f_dat.get(i).getActionId() == Globals.a_dat6.get(p).action_id) {
								Globals.f_dat.remove(i);
							}
						}
						break;
					}
					// Redraws this grid so the cell at p loses the pressed overlay.
					notifyDataSetChanged();
					if (Globals.fav_adapter != null) {
						Globals.fav_adapter.notifyDataSetChanged();
					}
					Toast.makeText(context, "Odběr novinek odhlášen.", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(context, "Chyba komunikace.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Runs after every response, whatever its kind or outcome, so hasRunningRequest stops
		// blocking new taps.
		mRequestManager.finishRequest(call);
	}

	/**
	 * Shows the same communication-error toast whatever the arguments are.
	 */
	private void handleError(String errorType, String errorMessage) {
		Toast.makeText(context, "Chyba komunikace.", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status, boolean isErrorParseFail) {
		handleError("", "");
		mRequestManager.finishRequest(call);
	}

	/**
	 * Appends ten false flags, so fav has ten more positions; getView only writes a flag at an
	 * index that fav already has.
	 */
	public void refill() {
		for (int i = 0; i < 10; i++) {
			this.fav.add(false);
		}
	}

}
