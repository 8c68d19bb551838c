/*
 * Binds HomePictureCircleListData items to rows of an XListView using the same row layout as the
 * news adapter: avatar, names, praise and comment counts, date, label tags and three square
 * picture slots. The slot size is the stored "width" value minus 40dp, divided by three. The
 * public getView checks the position and reuses or inflates a row, then the private getView fills
 * it through a Holder that looks up child views lazily.
 */
package com.dranevel.photoshop.show;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.data.HomePictureCircleListData;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.HeadTouchdapter;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.util.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShowPictureSelectedListAdapter extends HeadTouchdapter {

	/**
	 * Read and parsed when the field is initialised, before the constructor subtracts the 40dp
	 * margin.
	 */
	public int width = Integer.parseInt(TabHostModel.getInstance().getDatabase()
			.getDBWidth("width"));
	public int imageviewwidth = 0;
	
	ImageView imageview = null;
	public Activity _act;
	public ShowPictureSelectedListAdapter(XListView listView, Activity act,
			ArrayList<HomePictureCircleListData> list) {
		
		super(listView, list, act);
		_act = act;
		width = width - dip2px(_act, 40);
		// Example: 720 px at density 2 becomes 720 - 80 = 640, giving slots of 213 px, since
		// integer division drops the remainder.
		imageviewwidth = width / 3;
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		synchronized (mList) {
			// For an empty list or a bad position the incoming convertView is returned as is,
			// which may be null.
			if (null == mList || mList.size() == 0 || position < 0 || position >= mList.size()) {
				return convertView;
			}
		}
		
		View view = null;

		if (null == convertView) {
			view = _act.getLayoutInflater().inflate(R.layout.showpicturelist_item, null);
		} else {
			view = convertView;
		}
		convertView = getView(view, position);
		return convertView;

	}


	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 40dp at density 1.5
		// gives 60.5, which becomes 60.
		return (int) (dpValue * scale + 0.5f);
	}


	private View getView(View view, int position) {

		HomePictureCircleListData h = (HomePictureCircleListData) this.mList
				.get(position);

		// The Holder is recreated on each bind, so its lookups are cached only within this call.
		ShowPictureSelectedListAdapter.Holder holder = new ShowPictureSelectedListAdapter.Holder(
				view);
		ImageLoader.getInstance().displayImage(h.getHeadimg(),
				holder.getvHead_imageview());
		holder.getCount_textview().setText(h.getShowname());
		holder.getLike_textview().setText(String.valueOf(h.getPraiseCount()));
		holder.getComment_num_textview().setText(String.valueOf(h.getCommentCount()));
		holder.getTime_textview().setText(h.getDate());
		holder.getNickname_textview().setText(h.getNickname());

		if (h.getLablelist().size() > 0) {
			holder.getTag_relativelayout().setVisibility(View.VISIBLE);
			// Tags are cleared first because a recycled row can hold an earlier item's tags; with
			// no labels the container is hidden instead of cleared.
			holder.getTag_linearlayout().removeAllViews();
			for (int i = 0; i < h.getLablelist().size(); i++) {
				AddTag(h.getLablelist().get(i), holder.getTag_linearlayout());
			}
		} else {
			holder.getTag_relativelayout().setVisibility(View.GONE);
		}
		// Old image views are removed and three new ones added on every bind, so the row always
		// has exactly three slots whatever the picture count.
		holder.getImage_linearlayout().removeAllViews();
		
		for(int i=0;i<3;++i){
		    ImageView imageview = new ImageView(_act); 
		    imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageviewwidth, imageviewwidth);
			// Slot i shows picture i only when the list has more than i entries; the margins give
			// 10dp between adjacent slots and none at the outer edges.
			if(i == 0){
				   params.setMargins(0, 0, dip2px(_act, 5), 0);
		           if(h.getpictrueurllist().size() >= 1){
		        	   ImageLoader.getInstance().displayImage(h.getpictrueurllist().get(i).getUrl(),imageview);
		           }
			}else if(i == 1){
				   params.setMargins(dip2px(_act, 5), 0, dip2px(_act, 5), 0);
				   if(h.getpictrueurllist().size() >= 2){
					   ImageLoader.getInstance().displayImage(h.getpictrueurllist().get(i).getUrl(),imageview);
			       } 
			}else{
				   params.setMargins(dip2px(_act, 5), 0, 0, 0);
				   if(h.getpictrueurllist().size() >= 3){
					   ImageLoader.getInstance().displayImage(h.getpictrueurllist().get(i).getUrl(),imageview);
			       } 
			}
			holder.getImage_linearlayout().addView(imageview, params);
		}
		return view;
	}

	/**
	 * Builds one tag label with pixel padding, 12 scaled-point text and the name_red colour, sized
	 * to wrap its text.
	 */
	public void AddTag(String s , FlowLayout tag_linearlayout) {
		TextView mTag = new TextView(this._act);
		mTag.setText(s);
        mTag.setPadding(8, 5, 8, 5); 
        mTag.setGravity(Gravity.CENTER);
        mTag.setTextSize(12f);
		mTag.setTextColor(_act.getResources().getColor(R.color.name_red));

		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.WRAP_CONTENT,  
                LinearLayout.LayoutParams.WRAP_CONTENT);  
		tag_linearlayout.addView(mTag, params);
		
	}

	
	/**
	 * Each getter finds its child view once per Holder and then returns the stored reference.
	 */
	static class Holder {

		private View view;
		private CircleImageView head_imageview;
		private TextView count_textview;
		private TextView nickname_textview;
		private TextView like_textview;
		private TextView comment_num_textview;
		private FlowLayout tag_linearlayout;
		private TextView time_textview;
		private LinearLayout image_linearlayout;
		private RelativeLayout tag_relativelayout;

		public Holder(View view) {
			this.view = view;
		}
		
		public RelativeLayout getTag_relativelayout() {
			if (tag_relativelayout == null) {
				tag_relativelayout = (RelativeLayout) view
						.findViewById(R.id.tag_relativelayout);
			}
			return tag_relativelayout;
		}
		public LinearLayout getImage_linearlayout() {
			if (image_linearlayout == null) {
				image_linearlayout = (LinearLayout) view
						.findViewById(R.id.image_linearlayout);
			}
			return image_linearlayout;
		}
		
		public FlowLayout getTag_linearlayout() {
			if (tag_linearlayout == null) {
				tag_linearlayout = (FlowLayout) view
						.findViewById(R.id.tag_linearlayout);
			}
			return tag_linearlayout;
		}

		public CircleImageView getvHead_imageview() {
			if (head_imageview == null) {
				head_imageview = (CircleImageView) view
						.findViewById(R.id.head_imageview);
			}
			return head_imageview;
		}

		public TextView getComment_num_textview() {
			if (comment_num_textview == null) {
				comment_num_textview = (TextView) view
						.findViewById(R.id.comment_num_textview);
			}
			return comment_num_textview;
		}

		public TextView getCount_textview() {
			if (count_textview == null) {
				count_textview = (TextView) view.findViewById(R.id.count_textview);
			}
			return count_textview;
		}

		public TextView getLike_textview() {
			if (like_textview == null) {
				like_textview = (TextView) view.findViewById(R.id.like_textview);
			}
			return like_textview;
		}

		public TextView getTime_textview() {
			if (time_textview == null) {
				time_textview = (TextView) view.findViewById(R.id.time_textview);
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
