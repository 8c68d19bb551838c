/*
 * Turns each ReplyData in the shared list into a row showing the show's image, the replier's
 * avatar and nickname, the reply text and its date. The public getView checks the position against
 * mList, then reuses the recycled row or inflates a new one. The private getView fills that row
 * through a Holder, which looks up each child view the first time it is asked for it. mList
 * belongs to the HeadTouchdapter base class, which receives the list passed to the constructor.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.data.ReplyData;
import com.dranevel.photoshop.main.HeadTouchdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReplyMeListAdapter extends HeadTouchdapter {
	Activity _act = null;
	public ReplyMeListAdapter(ListView listview, Activity act,
			ArrayList<ReplyData> list) {
		super(listview, list, act);
		_act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized (mList) {
			// A position outside the list returns convertView as it was given, which is null when
			// no recycled row exists.
			if (mList == null || mList.size() == 0 || position < 0
					|| position >= mList.size()){
				return convertView;
			}
		}
		View v = null;
		if(convertView == null) {
			v=_act.getLayoutInflater().inflate(R.layout.replymelist_item, null);
		} else {
			v = convertView;
		}
		convertView = getView(v, position);
		return convertView;
	}
	
	private View getView(View view, int position) {
		ReplyData m = (ReplyData) mList.get(position);
		// A new Holder is built on every bind, so its cached views last only for this call. In
		// practice each getter runs findViewById once per row fill.
		Holder holder = new Holder(view);
		// ImageLoader fills both image views asynchronously. A recycled row therefore gets the new
		// URLs assigned straight away, even if the old images are still showing.
		ImageLoader.getInstance().displayImage(m.getReplyShowData().getImg(), holder.getCorners_imageview());
		ImageLoader.getInstance().displayImage(m.getReplyDataFromUser().getHeadimg(), holder.getUserhead_circleimageview());
		holder.getMeno_textview().setText(m.getDes());
		holder.getTime_textview().setText(m.getDate());
		holder.getUsername_textview().setText(m.getReplyDataFromUser().getNickname());
		return view;
	}
	
	/**
	 * Resolves and caches the child views of one row. Each getter calls findViewById only while
	 * its field is still null.
	 */
	static class Holder{
		private ImageView image_imageview;
		private CircleImageView userhead_circleimageview;
		private TextView meno_textview;
		private TextView username_textview;
		private TextView time_textview;
		private View view;
		
		public Holder(View v) {
			view = v;
		}

		public ImageView getCorners_imageview() {
			if(image_imageview == null) {
				image_imageview = (ImageView) view.findViewById(R.id.image_imageview);
			}
			return image_imageview;
		}
		
		public CircleImageView getUserhead_circleimageview() {
			if(userhead_circleimageview == null) {
				userhead_circleimageview = (CircleImageView) view.findViewById(R.id.userhead_circleimageview);
			}
			return userhead_circleimageview;
		}
		
		public TextView getMeno_textview() {
			if(meno_textview == null) {
				meno_textview = (TextView) view.findViewById(R.id.meno_textview);
			}
			return meno_textview;
		}
		
		public TextView getUsername_textview() {
			if(username_textview == null) {
				username_textview = (TextView) view.findViewById(R.id.username_textview);
			}
			return username_textview;
		}
		
		public TextView getTime_textview() {
			if(time_textview == null) {
				time_textview = (TextView) view.findViewById(R.id.time_textview);
			}
			return time_textview;
		}
	}
}
