/*
 * Binds collected-course entries to newtab_item rows of a list. getView first checks the position
 * against the list, then inflates a row only when no recycled view is given. It fills the row
 * through a Holder that looks up child views on first use. Entries whose type is "VIDEO" also show
 * a play overlay.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CollectCourseData;
import com.dranevel.photoshop.main.HeadTouchdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCollectCourseListAdapter extends HeadTouchdapter {

	/**
	 * Used only to get a layout inflater for new rows.
	 */
	Activity _act;

	public MyCollectCourseListAdapter(ListView lv, Activity act,
			ArrayList<CollectCourseData> arrayList) {
		super(lv, arrayList, act);

		_act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// An empty list or an out-of-range position returns the recycled view unchanged, which may
		// be null.
		synchronized (mList) {
			if (mList == null || mList.size() == 0 || position < 0
					|| position >= mList.size()) {
				return convertView;
			}
		}
		if (convertView == null) {
			convertView = _act.getLayoutInflater().inflate(
					R.layout.newtab_item, null);
		}
		// The private overload, with its arguments in the opposite order, does the binding and
		// returns the same view.
		convertView = getView(convertView, position);
		return convertView;

	}

	private View getView(View convertView, int position) {

		CollectCourseData c = (CollectCourseData) mList.get(position);
		// A new Holder is built on each call, so its lazy lookups are cached only for the duration
		// of this bind.
		Holder holder = new Holder(convertView);

		// The exact, case-sensitive string "VIDEO" shows the play icon; any other type hides it.
		// getTYPE must not return null here.
		if (c.getTYPE().equals("VIDEO")) {
			holder.getvVideo_play_imageview().setVisibility(View.VISIBLE);
		} else {
			holder.getvVideo_play_imageview().setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder
				.getCorners_imageview().getLayoutParams();
		holder.getCorners_imageview().setLayoutParams(lp);

		// The thumbnail loads asynchronously into the image view fetched just above.
		ImageLoader.getInstance().displayImage(c.getThumbImg(),
				holder.getCorners_imageview());
		holder.getTitle_textview().setText(c.getCoursename());
		return convertView;
	}

	/**
	 * Wraps one row view and resolves each child with findViewById the first time its getter is
	 * called, returning the stored reference after that.
	 */
	static class Holder {
		private ImageView corners_imageview;
		private ImageView video_play_imageview;
		private View view;
		private TextView title_textview;

		public Holder(View view) {
			this.view = view;
		}

		public ImageView getCorners_imageview() {
			if (corners_imageview == null) {
				corners_imageview = (ImageView) view
						.findViewById(R.id.corners_imageview);
			}
			return corners_imageview;
		}

		public ImageView getvVideo_play_imageview() {
			if (video_play_imageview == null) {
				video_play_imageview = (ImageView) view
						.findViewById(R.id.video_play_imageview);
			}
			return video_play_imageview;
		}

		public TextView getTitle_textview() {
			if (title_textview == null) {
				title_textview = (TextView) view
						.findViewById(R.id.title_textview);
			}
			return title_textview;
		}

	}

}
