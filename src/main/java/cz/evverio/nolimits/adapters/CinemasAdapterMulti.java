/*
 * Backs an expandable list of cinemas grouped under header strings. groups holds the header
 * titles, and cinemas holds, at the same index, the entries under that header. addItem keeps the
 * two lists aligned, and the view methods read both lists by position. They inflate
 * cinemas_header_row for each group and cinemas_row for each child, both in the BebasNeue font.
 * Group and child ids are simply their positions.
 */
package cz.evverio.nolimits.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.evverio.nolimits.R;
import cz.evverio.nolimits.entity.Cinemas_data;

import java.util.ArrayList;

public class CinemasAdapterMulti extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<String> groups;
	private ArrayList<ArrayList<Cinemas_data>> cinemas;

	@Override
	public boolean areAllItemsEnabled() {

		return true;
	}

	public CinemasAdapterMulti(Context context, ArrayList<String> groups, ArrayList<ArrayList<Cinemas_data>> cinemas) {
		this.context = context;
		this.groups = groups;
		this.cinemas = cinemas;
	}

	/**
	 * Appends a cinema under its group and adds the group at the end if it is new. A new group's
	 * index always equals the old group count, so at most one inner list has to be added to line
	 * up with it. For example, with groups [A] and a cinema of group B, index is 1 and cinemas has
	 * size 1, so a second list is added and the cinema goes into it.
	 */
	public void addItem(Cinemas_data cinema) {
		if (!groups.contains(cinema.getGroup())) {
			groups.add(cinema.getGroup());
		}
		int index = groups.indexOf(cinema.getGroup());
		if (cinemas.size() < index + 1) {
			cinemas.add(new ArrayList<Cinemas_data>());
		}
		cinemas.get(index).add(cinema);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cinemas.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child position serves as the id, so ids repeat across groups and only identify a
		// child together with its group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Cinemas_data cinemas = (Cinemas_data) getChild(groupPosition,
				childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.cinemas_row, null);
		}
		// Only the first child of each group shows the cinemas_row_under layout. INVISIBLE rather
		// than GONE keeps the row height the same for the later children.
		if (childPosition == 0) {
			((RelativeLayout)convertView.findViewById(R.id.cinemas_row_under)).setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout)convertView.findViewById(R.id.cinemas_row_under)).setVisibility(View.INVISIBLE);
		}
		Typeface bn = Typeface.createFromAsset(context.getAssets(), "BebasNeue.otf");
		TextView name = (TextView)convertView.findViewById(R.id.tw_cinema_name);
		name.setTypeface(bn);
		name.setText(cinemas.name);
		
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return cinemas.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.cinemas_header_row, null);
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.tw_cinema_type);
		Typeface bn = Typeface.createFromAsset(context.getAssets(), "BebasNeue.otf");
		tv.setTypeface(bn);
		tv.setText(group);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
