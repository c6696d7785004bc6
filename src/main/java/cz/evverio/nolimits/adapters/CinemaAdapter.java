/*
 * Renders each Cinema in the backing list as an inflated cinema_row view, showing its title and
 * description in the BebasNeue asset font. Every semicolon in the description becomes a line
 * break, so each segment gets its own line.
 */
package cz.evverio.nolimits.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.entity.Cinema;

import java.util.ArrayList;

public class CinemaAdapter extends ArrayAdapter<Cinema> {

	Context context;
	private ArrayList<Cinema> items;

	public CinemaAdapter(Context context, int textViewResourceId,
			ArrayList<Cinema> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Only a fresh row is inflated; a recycled row is reused and its text views are refilled
		// below.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.cinema_row, null);
		}

		Cinema o = items.get(position);
		if (o != null) {
			Typeface bn = Typeface.createFromAsset(getContext().getAssets(), "BebasNeue.otf");
			
			TextView name = (TextView) v.findViewById(R.id.tw_movie_name);
			name.setTypeface(bn);		
			name.setText(o.getTitle());
			
			TextView description = (TextView) v.findViewById(R.id.tw_movie_description);
			description.setTypeface(bn);
			
			// For example "a;b" displays as two lines, a then b.
			String text = o.getDescription().replace(";", "\n");
			description.setText(text);
		}

		return v;
	}

}
