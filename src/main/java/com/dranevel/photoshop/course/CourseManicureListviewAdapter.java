/*
 * Builds the course list rows from the list it is given, which the base HeadTouchdapter holds as
 * mList. Each row uses the newtab_item layout. The public getView checks the position and inflates
 * a view when none is recycled. The private getView then sets the play icon, the thumbnail through
 * Universal Image Loader's ImageLoader, and the title.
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

public class CourseManicureListviewAdapter extends HeadTouchdapter {
	Activity _act;

	public CourseManicureListviewAdapter(ListView listView, Activity act,
			ArrayList<CourseMeiJiaListData> list) {
		super(listView, list, act);		
		_act = act;		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The bounds check holds the lock on mList; an out-of-range position returns convertView
		// as given, which may be null.
		synchronized (mList) {
			if (mList == null || mList.size() == 0 || position < 0 || position >= mList.size()) {
				return convertView;
			}
		}
		if (convertView == null) {
			convertView = _act.getLayoutInflater().inflate(R.layout.newtab_item, null);  
		}
		convertView=getView(convertView, position);
		return convertView;

	}
	
	/**
	 * Rounds to the nearest pixel; for example, density 1.5 and 3dp give 4.5 + 0.5 = 5.0, so 5.
	 */
	public static int dip2px(Context context, float dpValue) {		
		float scale = context.getResources().getDisplayMetrics().density;		
		return (int) (dpValue * scale + 0.5f);	
	}
	
	private View getView(View convertView,int position) {
		CourseMeiJiaListData c = (CourseMeiJiaListData) mList.get(position);
		// A new Holder is made on each call and not stored on the view, so its lookups run again
		// on every bind.
		Holder holder = new Holder(convertView);
				
		// Only rows whose TYPE is exactly "VIDEO" show the play icon; recycled views must be
		// reset, which is why the else branch hides it.
		if (c.getTYPE().equals("VIDEO")) {
			holder.getvVideo_play_imageview().setVisibility(View.VISIBLE);
		} else {
			holder.getvVideo_play_imageview().setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getCorners_imageview().getLayoutParams();
		holder.getCorners_imageview().setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(c.getThumbImg(), holder.getCorners_imageview());
		holder.getTitle_textview().setText(c.getCoursename());
			
		return convertView;
	
	}
	
	
	/**
	 * Finds each child view on its first request and keeps it for later calls on the same Holder.
	 */
	static class Holder {
		private View view;
		private ImageView corners_imageview;
		private ImageView video_play_imageview;
		private TextView title_textview;

		public Holder(View view) {
			this.view = view;
		}
		public ImageView getCorners_imageview() {
			if (corners_imageview == null) {
				corners_imageview = (ImageView) view.findViewById(R.id.corners_imageview);
			}
			return corners_imageview;
		}
		public ImageView getvVideo_play_imageview() {
			if (video_play_imageview == null) {
				video_play_imageview = (ImageView) view.findViewById(R.id.video_play_imageview);
			}
			return video_play_imageview;
		}
		public TextView getTitle_textview() {
			if (title_textview == null) {
				title_textview = (TextView) view.findViewById(R.id.title_textview);
			}
			return title_textview;
		}
		
	}

}
