/*
 * Binds MyFollowData rows to myfollowlist_item views showing head image, nickname, follower count
 * and show count. getView checks the position, reuses or inflates the row, and the private
 * overload fills it through a Holder that finds each child on first use.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.data.MyFollowData;
import com.dranevel.photoshop.main.HeadTouchdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyFansListAdapter extends HeadTouchdapter
{
	Activity _act;
	
	public MyFansListAdapter(ListView listview, Activity act,
			ArrayList<MyFollowData> list) {
		super(listview, list, act);
		_act = act;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty list or out-of-range position returns convertView as given, which may be null.
		synchronized (mList) {
			if(mList == null || mList.size() == 0 || position < 0 || position >= mList.size())
			{
				return convertView;
			}
		}
		View v;
		if (convertView == null)
		{
			// Inflated with a null parent, so the row's root layout parameters are not taken from
			// the ListView.
			v = _act.getLayoutInflater().inflate(R.layout.myfollowlist_item, null);
		}
		else
		{
			v = convertView;
		}
		v = getView(v,position);
		return v;
	}
	
	private View getView(View v,int position) {
			final MyFollowData m = (MyFollowData)mList.get(position);					
			Holder holder = new Holder(v);
			ImageLoader.getInstance().displayImage(m.getHeadimg(), holder.getUserhead_circleimageview());
			holder.getUsername_textview().setText(m.getNickname());
			// Each count follows its label resource directly with no separator, e.g. label text
			// then 12.
			holder.getTit_textview().setText(_act.getString(R.string.fenshi_string)+m.getFollowerCount());
			holder.getShowCount_textview().setText(_act.getString(R.string.ShowCount_string)+m.getShowCount());
		return v;
	}
	
	/**
	 * Finds each child view of one row on first request and keeps it for later calls on the same
	 * Holder.
	 */
	static class Holder {

		private View view;
		private CircleImageView userhead_circleimageview;
		private TextView username_textview;
		private TextView ShowCount_textview;
		private TextView tit_textview;
		
		public Holder(View v) {
			view = v;
		}

		public CircleImageView getUserhead_circleimageview() {
			if (userhead_circleimageview == null){
				userhead_circleimageview = (CircleImageView) view.findViewById(R.id.userhead_circleimageview);
			}
			return userhead_circleimageview;
		}
		
		public TextView getUsername_textview() {
			if (username_textview == null){
				username_textview = (TextView) view.findViewById(R.id.username_textview);
			}
			return username_textview;
		}
		
		public TextView getShowCount_textview() {
			if (ShowCount_textview == null){
				ShowCount_textview = (TextView) view.findViewById(R.id.ShowCount_textview);
			}
			return ShowCount_textview;
		}
		
		public TextView getTit_textview() {
			if (tit_textview == null){
				tit_textview = (TextView) view.findViewById(R.id.tit_textview);
			}
			return tit_textview;
		}
		
	}
	
}
