/*
 * Fills a grid of contest posters. Each cell is sized to the height given at construction, gets
 * its thumbnail loaded through the Universal Image Loader singleton, and gets an overlay
 * background chosen by whether the contest was already seen.
 */
package cz.evverio.nolimits.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cz.evverio.nolimits.R;
import cz.evverio.nolimits.client.entity.Contest;

import java.util.ArrayList;

public class ContestAdapter extends ArrayAdapter<Contest> {

	private ArrayList<Contest> items;
	private int height;

	public ContestAdapter(Context context, int textViewResourceId,
			ArrayList<Contest> items, int h) {
		super(context, textViewResourceId, items);
		this.items = items;
		height = h;
	}

	/**
	 * Caches the poster image and its frame as the view's tag, so recycled cells skip the
	 * findViewById lookups.
	 */
	static class ViewHolder {

		ImageView pic;
		FrameLayout fl;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.contest_grid, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.iw_contest_poster);
			holder.fl = (FrameLayout) v.findViewById(R.id.fl_contest_poster);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Contest o = items.get(position);
		if (o != null) {
			// Both heights are set on every bind, so a recycled cell always ends up at the
			// constructor's height.
			holder.pic.getLayoutParams().height = height;
			holder.fl.getLayoutParams().height = height;
			ImageLoader.getInstance().displayImage(o.getThumbUrl(), holder.pic);	
			// Seen contests get the normal dashboard overlay; unseen ones get the other overlay.
			if(o.getSeen()){
				holder.fl.setBackgroundResource(R.drawable.overlay_dashboard_competitions_normal);
			}else{
				holder.fl.setBackgroundResource(R.drawable.overlay_souteze);
			}
		}

		return v;
	}

}
