/*
 * Binds HomePictureCircleListData items to rows of an XListView: avatar, name fields, praise and
 * comment counts, date, a flow of label tags and a strip of three square pictures. Row width comes
 * from a stored "width" value minus 40dp, split into three equal image slots. The public getView
 * checks the position, reuses or inflates the row layout, and the private getView fills it through
 * a Holder that finds child views on demand.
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

public class ShowPictureNewsListAdapter extends HeadTouchdapter {
	/**
	 * Parsed from the stored string when the field is initialised, before the constructor body
	 * runs; a non-numeric value throws NumberFormatException there.
	 */
	public int width = Integer.parseInt(TabHostModel.getInstance().getDatabase()
			.getDBWidth("width"));
	public int imageviewwidth = 0;
	Activity _act;
	public ShowPictureNewsListAdapter(XListView listView, Activity act,
			ArrayList<HomePictureCircleListData> list) {
		super(listView, list, act);
		_act = act;
		// Example: width 1080 at density 3 gives 1080 - 120 = 960, so each image slot is 320 px
		// square.
		width = width - dip2px(_act, 40);
		imageviewwidth = width/3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		synchronized (mList) {
			// Returns convertView unchanged, possibly null, for an empty list or an out-of-range
			// position.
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

	/**
	 * Keeps the aspect ratio while shrinking to screenWidth; images no wider than that keep their
	 * size. Example: 2000x1000 on a 1000 px screen gives 1000x500.
	 */
	public static RelativeLayout.LayoutParams getLayoutParams(int Width,
			int Height, int screenWidth) {
		float rawWidth = Width;
		float rawHeight = Height;
		if (rawWidth > screenWidth) {
			rawHeight = rawHeight / rawWidth * screenWidth;
			rawWidth = screenWidth;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) rawWidth, (int) rawHeight);
		return layoutParams;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which
		// truncates to 14.
		return (int) (dpValue * scale + 0.5f);
	}


	private View getView(View view, int position) {

		HomePictureCircleListData h = (HomePictureCircleListData) this.mList
				.get(position);

		// A new Holder on each bind means child views are looked up again every time; caching
		// lasts only for this call.
		ShowPictureNewsListAdapter.Holder holder = new ShowPictureNewsListAdapter.Holder(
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
			// Recycled rows may still carry tags from an earlier item, so they are removed before
			// adding. In the else branch old tags stay in place but are hidden.
			holder.getTag_linearlayout().removeAllViews();
			for (int i = 0; i < h.getLablelist().size(); i++) {
				AddTag(h.getLablelist().get(i), holder.getTag_linearlayout());
			}
		} else {
			holder.getTag_relativelayout().setVisibility(View.GONE);
		}
		
		// The strip is rebuilt on every bind with three new ImageViews. A picture is loaded only
		// if its index exists, so an item with two pictures leaves the third slot empty but still
		// taking space.
		holder.getImage_linearlayout().removeAllViews();
		for(int i=0;i<3;++i){
		    ImageView imageview = new ImageView(_act); 
		    imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageviewwidth, imageviewwidth);
			// The margins put 10dp between neighbouring slots: the first has 5dp on its right, the
			// middle 5dp on both sides and the last 5dp on its left.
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
	 * Padding is in pixels and the 12 text size is in scaled points; each tag wraps its text
	 * inside the FlowLayout.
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
	 * Each getter calls findViewById on the row only once per Holder and then reuses the result.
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
