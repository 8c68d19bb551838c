/*
 * Binds MyFollowData rows from a shared list to myfollowlist_item views for the follow list.
 * getView checks the position and inflates a row only when no recycled view is given. The private
 * overload then fills avatar, nickname, follower count and show count through a Holder that finds
 * each child view on first use.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.view.LayoutInflater;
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

/*********************
 * 我关注的人列表
 */
public class MyFollowListAdapter extends HeadTouchdapter{
    /**
     * Used both to inflate rows and to read the label strings placed before the counts.
     */
    Activity _act;
    
	public MyFollowListAdapter(ListView _listView,Activity act, ArrayList<MyFollowData> list){
		super(_listView,list,act);
		_act = act;
	 }

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		synchronized (mList) {
			// For an empty list or a position outside 0..size-1, the recycled view is handed back
			// unchanged, which is null when nothing was recycled.
			if (mList == null || mList.size() == 0 || position < 0 || position >= mList.size()){	
				return convertView;
			}
		}

		View v = convertView;
		if (v == null) {
			LayoutInflater li = _act.getLayoutInflater();
			// Inflated only when the list supplies no view to reuse; recycled rows are rebound in
			// place.
			v = li.inflate(R.layout.myfollowlist_item, null);
		}
		v = getView(v, position);
		return v; 
	}
	
	private View getView(View view, int position) {
		// The cast relies on mList holding MyFollowData, as the list passed to the constructor
		// does.
		MyFollowData m = (MyFollowData)mList.get(position);
		// A new Holder is built on each bind, so its cached lookups last only for this call.
		Holder holder = new Holder(view);
		//设置头像
		ImageLoader.getInstance().displayImage(m.getHeadimg(),  holder.getUserhead_circleimageview());
		//昵称
		holder.getUsername_textview().setText(m.getNickname());
		//粉丝数量
		holder.getTit_textview().setText(_act.getString(R.string.fenshi_string)+m.getFollowerCount());
		//秀图数目
		holder.getShowCount_textview().setText(_act.getString(R.string.ShowCount_string)+m.getShowCount());
	    return view;
	}
	/**
	 * Wraps one row view; each getter runs findViewById once and keeps the result for later calls
	 * on the same holder.
	 */
	static class Holder {
		private View view;
		//头像
		private CircleImageView userhead_circleimageview;
		//秀图数目
		private TextView ShowCount_textview;
		//昵称
		private TextView username_textview;
		//粉丝 数量
		private TextView tit_textview;
		
		public Holder(View view) {
			this.view = view;
		}
		//头像
		public CircleImageView getUserhead_circleimageview() {
			if(userhead_circleimageview == null){
				userhead_circleimageview = (CircleImageView) view.findViewById(R.id.userhead_circleimageview);
			}
			return userhead_circleimageview;
		}
		//秀图数目
		public TextView getShowCount_textview() {
			if(ShowCount_textview == null){
				ShowCount_textview = (TextView) view.findViewById(R.id.ShowCount_textview);
			}
			return ShowCount_textview;
		}
		//昵称
		public TextView getUsername_textview() {
			if(username_textview == null){
				username_textview = (TextView) view.findViewById(R.id.username_textview);
			}
			return username_textview;
		}
		//粉丝 数量
		public TextView getTit_textview() {
			if(tit_textview == null){
				tit_textview = (TextView) view.findViewById(R.id.tit_textview);
			}
			return tit_textview;
		}
		
		
	}
}
