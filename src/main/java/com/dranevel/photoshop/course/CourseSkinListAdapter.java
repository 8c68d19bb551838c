package com.dranevel.photoshop.course;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CourseMeiJiaListData;
import com.dranevel.photoshop.main.HeadTouchdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 护肤教程列表的行: builds the rows from the list passed to the constructor.
 */
public class CourseSkinListAdapter extends HeadTouchdapter {
	Activity _act;

	public CourseSkinListAdapter(ListView listViews, Activity act,
			ArrayList<CourseMeiJiaListData> hufulist) {
		super(listViews, hufulist, act);		
		_act = act;		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		synchronized (mList) {
			// A position outside the list returns convertView unchanged, which may be null.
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
	
	private View getView(View convertView,int position) {
		CourseMeiJiaListData c = (CourseMeiJiaListData) mList.get(position);
		// A new Holder is built on every bind and not kept on the view, so its lookups cache only
		// within this call.
		Holder holder = new Holder(convertView);
				
		// The play icon is set both ways so a recycled row does not keep the icon from an earlier
		// video item.
		if (c.getTYPE().equals("VIDEO")) {
			holder.getvVideo_play_imageview().setVisibility(View.VISIBLE);
		} else {
			holder.getvVideo_play_imageview().setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(c.getThumbImg(), holder.getCorners_imageview());
		holder.getTitle_textview().setText(c.getCoursename());
			
		return convertView;
	
	}
	
	
	/**
	 * Finds each child view on first use and reuses it after that.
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
