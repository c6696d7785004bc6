/*
 * Shows the user's favourite actions as titled rows, each with a delete button when delete mode is
 * on. Confirming the delete dialog sends a FavouriteRemoveRequest through this adapter's own
 * RequestManager, with the adapter itself as the listener. On a reply with an empty message,
 * onApiCallRespond removes the action from Globals.f_dat and refreshes Globals.fav_adapter. It
 * then clears the favourite flag in the category list chosen by the request's pos and refreshes
 * that list's adapter. When the last favourite is removed, rl is shown and tv takes the tf
 * typeface.
 */
package cz.evverio.nolimits.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.evverio.nolimits.Globals;
import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.request.FavouriteRemoveRequest;
import cz.evverio.nolimits.client.response.FavouriteRemoveResponse;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

import java.util.ArrayList;

public class PosterAdapter extends ArrayAdapter<AllActions> implements
		OnApiCallListener {

	Context context;
	private ArrayList<AllActions> items;
	/**
	 * When true, every row shows its delete button and icon; when false, both are GONE.
	 */
	boolean delete;
	/**
	 * Each adapter has its own manager. Its running-request check stops a second removal from
	 * starting while one is pending.
	 */
	private RequestManager mRequestManager = new RequestManager();
	int count = 0;
	boolean[] fav;
	private Typeface tf;
	private RelativeLayout rl;
	private TextView tv;

	public PosterAdapter(Context context, int textViewResourceId,
			ArrayList<AllActions> items, boolean delete, RelativeLayout rl,
			Typeface tf, TextView tv) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
		this.delete = delete;
		fav = new boolean[items.size()];

		for (int i = 0; i < fav.length; i++) {
			fav[i] = true;
		}

		this.tf = tf;
		this.rl = rl;
		this.tv = tv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.profile_poster_row, null);
		}

		AllActions o = items.get(position);
		if (o != null) {
			Typeface bn = Typeface.createFromAsset(getContext().getAssets(),
					"BebasNeue.otf");

			TextView name = (TextView) v
					.findViewById(R.id.tw_profile_action_name);
			name.setTypeface(bn);
			if (name != null) {
			name.setText(o.getTitle());
			}
			Button btn_delete = (Button) v.findViewById(R.id.btn_poster_delete);

			ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_poster_delete);
			
			
			if (delete) {
			
				btn_delete.setVisibility(View.VISIBLE);
				iv_delete.setVisibility(View.VISIBLE);
			} else {
				btn_delete.setVisibility(View.GONE);
				iv_delete.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind, so the final position captured here is
			// always the row's current one.
			btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:

								// When offline, no request is sent and only a toast appears. While
								// a removal is still running, confirming again does nothing.
								if (RequestManager.isOnline(context)) {
									if (!mRequestManager
											.hasRunningRequest(FavouriteRemoveRequest.class)) {
										// The action id and the integer parsed from the
										// description both come from Globals.f_dat at this row's
										// position, and the parsed value fills two argument slots.
										// A description that is not an integer throws
										// NumberFormatException here.
										FavouriteRemoveRequest request = new FavouriteRemoveRequest(
												Globals.p_dat.id,
												Globals.p_dat.token,
												Globals.f_dat.get(position)
														.getActionId(),
												Integer.parseInt(Globals.f_dat
														.get(position)
														.getDescription()),
												null, Integer
														.parseInt(Globals.f_dat
																.get(position)
																.getDescription()));
										mRequestManager.executeRequest(request,
												PosterAdapter.this);

									}

								} else {

									Toast.makeText(
											context,
											"Nejste připojen k internetu.",
											Toast.LENGTH_LONG).show();
								}
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								//No button clicked
								break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage("Smazat?")
							.setPositiveButton("Ano", dialogClickListener)
							.setNegativeButton("Ne", dialogClickListener)
							.show();
				}
			});

		}

		return v;
	}

	@Override
	public void onApiCallRespond(ApiCall call, ResponseStatus status,
			Response response) {
		// Responses are told apart by their simple class name, compared ignoring case. Any other
		// response type only has its call finished.
		if (response.getClass().getSimpleName()
				.equalsIgnoreCase("FavouriteRemoveResponse")) {
			final FavouriteRemoveResponse exampleResponse = (FavouriteRemoveResponse) response;
			if (exampleResponse.isError()) {
				Logcat.d("Fragment.onApiCallRespond(FavouriteRemoveResponse): "
						+ status.getStatusCode()
						+ " "
						+ status.getStatusMessage()
						+ " / error / "
						+ exampleResponse.getErrorType()
						+ " / "
						+ exampleResponse.getErrorMessage());
				handleError(exampleResponse.getErrorType(),
						exampleResponse.getErrorMessage());
			} else {
				Logcat.d("Fragment.onApiCallRespond(FavouriteRemoveResponse): "
						+ status.getStatusCode()
						+ " "
						+ status.getStatusMessage());

				// Only an empty message is treated as success; any other text gets the generic
				// communication-error toast.
				String msg = exampleResponse.getMessage();
				int cat = call.getRequest().getPos();
				int id = (int) call.getRequest().getActionId();

				if (msg.equals("")) {
					// Removes the first favourite with a matching id and stops there. Breaking
					// right after remove also avoids skipping the element that shifts into index
					// i.
					for (int i = 0; i < Globals.f_dat.size(); i++) {

						if (Globals.f_dat.get(i).getActionId() == id) {

							Globals.f_dat.remove(i);

							if (Globals.f_dat.size() == 0) {

								rl.setVisibility(View.VISIBLE);

								tv.setTypeface(tf);

							}

							break;
						}
					}

					// Refreshed before the category update, so the favourites list shows the
					// removal even when cat matches no case.
					Globals.fav_adapter.notifyDataSetChanged();
					// Clear the favourite flag in the list of the request's category
					switch (cat) {
					case 1:
						// Only the first matching action is unflagged. The null check skips the
						// refresh when no adapter is stored for that category.
						for (int i = 0; i < Globals.a_dat1.size(); i++) {

							if (Globals.a_dat1.get(i).action_id.longValue() == id) {

								Globals.a_dat1.get(i).favourite = false;
								break;
							}
						}
						if (Globals.p_adapters[0] != null) {
							Globals.p_adapters[0].notifyDataSetChanged();
						}
						break;
					case 2:

						for (int i = 0; i < Globals.a_dat2.size(); i++) {
							if (Globals.a_dat2.get(i).action_id.longValue() == id) {
								Globals.a_dat2.get(i).favourite = false;
								break;
							}
						}
						if (Globals.p_adapters[1] != null) {
							Globals.p_adapters[1].notifyDataSetChanged();
						}
						break;
					case 3:
						for (int i = 0; i < Globals.a_dat3.size(); i++) {

							if (Globals.a_dat3.get(i).action_id.longValue() == id) {
								Globals.a_dat3.get(i).favourite = false;
								break;
							}
						}
						if (Globals.p_adapters[2] != null) {
							Globals.p_adapters[2].notifyDataSetChanged();
						}
						break;
					case 4:
						for (int i = 0; i < Globals.a_dat4.size(); i++) {

							if (Globals.a_dat4.get(i).action_id.longValue() == id) {
								Globals.a_dat4.get(i).favourite = false;
								break;
							}
						}
						// Category 4 refreshes p_adapter rather than an entry of p_adapters. So
						// categories 1 to 3 use indexes 0 to 2, and categories 5 and 6 use indexes
						// 3 and 4.
						if (Globals.p_adapter != null) {
							Globals.p_adapter.notifyDataSetChanged();
						}
						break;
					case 5:
						for (int i = 0; i < Globals.a_dat5.size(); i++) {

							if (Globals.a_dat5.get(i).action_id.longValue() == id) {
								Globals.a_dat5.get(i).favourite = false;
								break;
							}
						}
						if (Globals.p_adapters[3] != null) {
							Globals.p_adapters[3].notifyDataSetChanged();
						}

						break;

					case 6:
						for (int i = 0; i < Globals.a_dat6.size(); i++) {

							if (Globals.a_dat6.get(i).action_id.longValue() == id) {
								Globals.a_dat6.get(i).favourite = false;
								break;
							}
						}
						if (Globals.p_adapters[4] != null) {
							Globals.p_adapters[4].notifyDataSetChanged();
						}
						break;
					}

					Toast.makeText(context, "Odběr novinek odhlášen.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "Chyba komunikace.",
							Toast.LENGTH_SHORT).show();
				}

			}

		}
		// Runs after every response branch, matching the same step in onApiCallFail.
		mRequestManager.finishRequest(call);
	}

	/**
	 * Both arguments are ignored, so every error path shows the same long toast.
	 */
	private void handleError(String errorType, String errorMessage) {

		Toast.makeText(context, "Chyba komunikace.", Toast.LENGTH_LONG).show();

	}

	@Override
	public void onApiCallFail(ApiCall call, ResponseStatus status,
			boolean parseFail) {
		// Failures, parse failures included, are reported with the same toast as error responses.
		handleError("", "");
		mRequestManager.finishRequest(call);

	}
}
