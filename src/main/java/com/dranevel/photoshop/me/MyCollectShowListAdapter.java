/*
 * Binds collected-show entries to mycollectshowlist_item cells of an XWaterListView. The main
 * image and the avatar are loaded through ImageLoader, and the show name, praise count, date and
 * nickname are set as text. getView checks the position and inflates a cell only when no recycled
 * view is given. A Holder looks up each child view on first use.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.data.CollectShowData;
import com.dranevel.photoshop.main.HeadWaterListdapter;
import com.dranevel.photoshop.waterlistview.XWaterListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCollectShowListAdapter extends HeadWaterListdapter {

	/**
	 * Used only to get a layout inflater for new cells.
	 */
	Activity _act;

	public MyCollectShowListAdapter(XWaterListView iWaterFallView,
			Activity act, ArrayList<CollectShowData> data) {
		super(iWaterFallView, data, act);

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
			// Inflated without a parent, so the cell gets default layout parameters from the list.
			convertView = _act.getLayoutInflater().inflate(
					R.layout.mycollectshowlist_item, null);
		}
		// The private overload, with its arguments in the opposite order, fills the cell and
		// returns the same view.
		convertView = getView(convertView, position);
		return convertView;
	}

	private View getView(View convertView, int position) {
		CollectShowData C = (CollectShowData) mList.get(position);
		// A new Holder on each bind means each findViewById runs once per bind; nothing is stored
		// on the view itself.
		Holder holder = new Holder(convertView);

		// Both images load asynchronously, so a recycled cell can briefly show its previous images
		// until the new loads finish.
		ImageLoader.getInstance().displayImage(C.getImg(),
				holder.getImg_imageview());
		ImageLoader.getInstance().displayImage(C.getHeadimg(),
				holder.getvHead_imageview());
		// The show name is written into the view looked up as count_textview.
		holder.getCount_textview().setText(C.getShowname());
		// String.valueOf turns the count into text, so setText shows the number rather than
		// receiving a numeric argument.
		holder.getLike_textview().setText(String.valueOf(C.getPraiseCount()));
		holder.getTime_textview().setText(C.getDate());
		holder.getNickname_textview().setText(C.getNickname());
		return convertView;
	}

	/**
	 * Wraps one cell view and resolves each child with findViewById the first time its getter is
	 * called, returning the stored reference after that.
	 */
	static class Holder {
		private ImageView img_imageview;
		private CircleImageView head_imageview;
		private TextView count_textview;
		private TextView like_textview;
		private TextView time_textview;
		private TextView nickname_textview;
		private View view;

		public Holder(View view) {
			this.view = view;
		}

		public ImageView getImg_imageview() {
			if (img_imageview == null) {
				img_imageview = (ImageView) view
						.findViewById(R.id.img_imageview);
			}
			return img_imageview;
		}

		/**
		 * The avatar view is cast to CircleImageView, so the layout's head_imageview must be of
		 * that type.
		 */
		public CircleImageView getvHead_imageview() {
			if (head_imageview == null) {
				head_imageview = (CircleImageView) view
						.findViewById(R.id.head_imageview);
			}
			return head_imageview;
		}

		public TextView getCount_textview() {
			if (count_textview == null) {
				count_textview = (TextView) view
						.findViewById(R.id.count_textview);
			}
			return count_textview;
		}

		public TextView getLike_textview() {
			if (like_textview == null) {
				like_textview = (TextView) view
						.findViewById(R.id.like_textview);
			}
			return like_textview;
		}

		public TextView getTime_textview() {
			if (time_textview == null) {
				time_textview = (TextView) view
						.findViewById(R.id.time_textview);
			}
			return time_textview;
		}

		public TextView getNickname_textview() {
			if (nickname_textview == null) {
				nickname_textview = (TextView) view
						.findViewById(R.id.nickname_textview);
			}
			return nickname_textview;
		}

	}

}
