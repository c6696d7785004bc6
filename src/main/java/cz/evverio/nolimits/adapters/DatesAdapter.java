/*
 * Lists date strings in the BebasNeue font, with a second label under each one giving its weekday
 * name. Entries are parsed as dd.MM.yyyy. The entry equal to the week value passed to the
 * constructor gets an empty second label, and so does any entry that fails to parse.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatesAdapter extends ArrayAdapter<String> {

	Context context;
	private ArrayList<String> items;
	private String week;

	public DatesAdapter(Context context, int textViewResourceId,
			ArrayList<String> items, String week) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
		this.week = week;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.date_row, null);
		}

		String o = items.get(position);
		if (o != null) {
			Typeface bn = Typeface.createFromAsset(getContext().getAssets(),
					"BebasNeue.otf");

			TextView date = (TextView) v.findViewById(R.id.tw_date);
			date.setTypeface(bn);
			date.setText(o);
			TextView date1 = (TextView) v.findViewById(R.id.tw_date1);
			date1.setTypeface(bn);
			// Each branch below sets date1, either to a name or to an empty string, so a recycled
			// row never keeps the weekday from an earlier position.
			if (!o.equals(week)) {

				SimpleDateFormat df1 = new SimpleDateFormat("dd.MM.yyyy");
				try {
					Date day = df1.parse(o);
					Calendar dayCal = Calendar.getInstance();
					dayCal.setTime(day);
					// Calendar.DAY_OF_WEEK field is 1-based!
					final String days[] = { "NEDĚLE", "PONDĚLÍ", "ÚTERÝ",
							"STŘEDA", "ČTVRTEK", "PÁTEK", "SOBOTA" };
					// Calendar reports Sunday as 1 and Saturday as 7, so subtracting 1 gives
					// indexes 0 to 6. For example, a Monday yields 2, which selects index 1, the
					// second name.
					date1.setText(days[dayCal.get(Calendar.DAY_OF_WEEK) - 1]);

				} catch (ParseException pe) {
					date1.setText("");
				}
			} else {
				date1.setText("");
			}
		}

		return v;
	}

}
