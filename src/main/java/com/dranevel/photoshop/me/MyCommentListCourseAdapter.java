/*
 * Binds each MyCommentListCourseData in the shared list to a mycommentlist_item row, reusing a
 * recycled row when one is offered. The public getView checks the position, then the private
 * overload fills in the picture, description and date through a Holder.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.MyCommentListCourseData;
import com.dranevel.photoshop.main.HeadTouchdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCommentListCourseAdapter extends HeadTouchdapter
{
	Activity _act;
	public MyCommentListCourseAdapter(ListView listview, Activity act,
			ArrayList<MyCommentListCourseData> list) {
		super(listview, list, act);
		_act = act;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position is checked against the list size while holding mList's monitor; an empty
		// list or out-of-range position returns convertView as given, which may be null.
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
			v = _act.getLayoutInflater().inflate(R.layout.mycommentlist_item, null);
		}
		else
		{
			v = convertView;
		}
		v = getView(v,position);
		return v;
	}
	
	private View getView(View v,int position) {
			final MyCommentListCourseData m = (MyCommentListCourseData)mList.get(position);					
			// A new Holder is built on every bind, so its cached lookups only spare repeated
			// findViewById calls within this bind.
			Holder holder = new Holder(v);
			// The image URL comes from the nested item the model builds from each entry's "Course"
			// object; an entry without one shows no picture.
			ImageLoader.getInstance().displayImage(m.getMycommentlistcoursedataitem() == null ? null
					: m.getMycommentlistcoursedataitem().getImg(), holder.getCorners_imageview());
			holder.getCount_textview().setText(m.getDes());
			holder.getTime_textview().setText(m.getDate());
		return v;
	}
	
	/**
	 * Looks up each child view of one row on first request and keeps it for later calls on the
	 * same Holder.
	 */
	static class Holder {

		private View view;
		private ImageView image_imageview;
		private TextView count_textview;
		private TextView time_textview;
		
		public Holder(View v) {
			view = v;
		}

		public ImageView getCorners_imageview() {
			if (image_imageview == null){
				image_imageview = (ImageView) view.findViewById(R.id.image_imageview);
			}
			return image_imageview;
		}
		
		public TextView getCount_textview() {
			if (count_textview == null){
				count_textview = (TextView) view.findViewById(R.id.count_textview);
			}
			return count_textview;
		}
		
		public TextView getTime_textview() {
			if (time_textview == null){
				time_textview = (TextView) view.findViewById(R.id.time_textview);
			}
			return time_textview;
		}
	}
	
}
