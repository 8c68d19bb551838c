/*
 * Binds each course in the list to a newtab_item row: a thumbnail loaded by Universal Image
 * Loader, the course name, and a play icon shown only for type "VIDEO". The public getView checks
 * the position against the list while holding the list's lock. It then inflates a row if none is
 * recycled and hands it to the private getView, which fills it through a lazily caching Holder.
 */
package com.dranevel.photoshop.course;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CourseMeiJiaListData;
import com.dranevel.photoshop.main.HeadTouchdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CourseSalonListviewAdapter extends HeadTouchdapter {

	Activity _act;

	public CourseSalonListviewAdapter(ListView listView, Activity act,ArrayList<CourseMeiJiaListData> mlist) {
		super(listView, mlist,act);
		_act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		convertView = getView(convertView, position);
		return convertView;
	}

	/**
	 * Converts dp to pixels, adding 0.5 before the int cast so positive values round to nearest:
	 * 10dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private View getView(View view, int positon) {
		CourseMeiJiaListData c = (CourseMeiJiaListData) mList.get(positon);

		// A new Holder is made on every bind, so its cached lookups last only for this call.
		Holder holder = new Holder(view);
		// The comparison is made on getTYPE's result, so a course with a null type throws here.
		if (c.getTYPE().equals("VIDEO")) {
			holder.getvVideo_play_imageview().setVisibility(View.VISIBLE);
		} else {
			holder.getvVideo_play_imageview().setVisibility(View.GONE);
		}
		// The row's existing layout params are set back on the same view unchanged.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getCorners_imageview()
				.getLayoutParams();
		holder.getCorners_imageview().setLayoutParams(lp);

		ImageLoader.getInstance().displayImage(c.getThumbImg(),
				holder.getCorners_imageview());

		holder.getTitle_textview().setText(c.getCoursename());
		return view;
	}

	/**
	 * Each getter looks up its child view on the first call and returns the kept reference
	 * afterwards.
	 */
	static class Holder {
		private ImageView corners_imageview;
		private ImageView video_play_imageview;
		private TextView title_textview;
		private View view;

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
