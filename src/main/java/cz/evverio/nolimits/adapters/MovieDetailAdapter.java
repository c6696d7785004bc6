/*
 * Renders each MovieDetail as a movie_detail_row view, showing the cinema name and the description
 * in the BebasNeue asset font, with every semicolon in the description turned into a line break.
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
import cz.evverio.nolimits.client.entity.MovieDetail;

import java.util.ArrayList;

public class MovieDetailAdapter extends ArrayAdapter<MovieDetail> {

	Context context;
	private ArrayList<MovieDetail> items;

	public MovieDetailAdapter(Context context, int textViewResourceId,
			ArrayList<MovieDetail> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Only a fresh row is inflated; a recycled row is refilled with the current item's text.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.movie_detail_row, null);
		}

		MovieDetail o = items.get(position);
		if (o != null) {
			Typeface bn = Typeface.createFromAsset(getContext().getAssets(), "BebasNeue.otf");
			
			TextView name = (TextView) v.findViewById(R.id.tw_cinema_name);
			name.setTypeface(bn);		
			name.setText(o.getCinemaName());
			
			TextView description = (TextView) v.findViewById(R.id.tw_cinema_description);
			description.setTypeface(bn);
			
			// For example "a;b;c" displays as three lines.
			String text = o.getDescription().replace(";", "\n");
			description.setText(text);
		}

		return v;
	}

}
