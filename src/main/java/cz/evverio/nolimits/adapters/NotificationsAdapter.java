/*
 * Renders a mixed list in which String entries are month headers and every other entry is a
 * Notifications item. The four fonts are loaded once in the constructor and reused for every row.
 * getView picks the layout from the entry's runtime class and inflates a new view on each call, so
 * a header view is never rebound as a notification row or the reverse. A notification's marker is
 * hidden once it is confirmed.
 */
package cz.evverio.nolimits.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.entity.Notifications;

import java.util.ArrayList;

public class NotificationsAdapter extends ArrayAdapter<Object> {

	Context context;
	private ArrayList<Object> items;
	/**
	 * Fetched once in the constructor and used for both row types.
	 */
	private LayoutInflater mInflater;

	
	Typeface rb;
	Typeface bn;
	Typeface rr;
	Typeface rbc;
	public NotificationsAdapter(Context context, int textViewResourceId,ArrayList<Object> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rb = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Bold.ttf");
		bn = Typeface.createFromAsset(getContext().getAssets(), "BebasNeue.otf");
		rr = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");
		rbc = Typeface.createFromAsset(getContext().getAssets(), "Roboto-BoldCondensed.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		
		int type;
		final int d_type = 0;
		final int n_type = 1;
		
		// String items are month headers, the rest are notifications
		if (items.get(position).getClass().equals(String.class)) {
			type = d_type;
		} else {
			type = n_type;
		}
		
		if (type == d_type) {
			String m = (String) items.get(position);
			if (m != null) {
				v = mInflater.inflate(R.layout.notification_month_row, null);
				
				TextView month_date = (TextView)v.findViewById(R.id.tw_notification_month);
				month_date.setTypeface(rb);
				month_date.setText(m);
				
			}
		} else {
			
			
			Notifications o = (Notifications)items.get(position);
			if (o != null) {
				 v = mInflater.inflate(R.layout.notification_row, null);
				 
				 TextView month_date = (TextView)v.findViewById(R.id.tw_notification_date);
				 TextView title = (TextView)v.findViewById(R.id.tw_notification_title);
				 TextView note = (TextView)v.findViewById(R.id.tw_notification_description);
				 ImageView mark = (ImageView)v.findViewById(R.id.iv_notification_marker);
				 
				 title.setTypeface(bn);
				 title.setText(o.getTitle());
				 
				 note.setTypeface(rr);
				 note.setText(o.getDescription());
				 
				 month_date.setTypeface(rbc);
				 month_date.setText(o.getDate());
				 
				 // Only the string "1" counts as confirmed and hides the marker. Any other value
				 // leaves it visible, and a null value would throw here.
				 if (o.getConfirmed().equals("1")) {
						mark.setVisibility(View.INVISIBLE);
					} else {
						mark.setVisibility(View.VISIBLE);
					}
				
			}
		}

		return v;
	}
	
	
}
