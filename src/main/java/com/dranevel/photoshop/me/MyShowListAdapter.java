/*
 * Binds HomePictureCircleListData rows to showpicturelist_item views in a two-column waterfall
 * list. getView checks the position and inflates a row only when no recycled view is given. The
 * private overload sizes the picture to half the stored width minus 30dp, keeping the picture's
 * own aspect ratio. It then loads the picture and avatar and fills in name, like count, date and
 * nickname, using a Holder that finds each child view on first use.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.data.HomePictureCircleListData;
import com.dranevel.photoshop.main.HeadWaterListdapter;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.waterlistview.XWaterListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyShowListAdapter extends HeadWaterListdapter{
    Activity _act;
    
	public MyShowListAdapter(XWaterListView _listView,Activity act, ArrayList<HomePictureCircleListData> list){
		super(_listView,list,act);
		_act = act;
	 }

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		synchronized (mList) {
			// For an empty list or a position outside 0..size-1, the recycled view is returned as
			// is, which may be null.
			if (mList == null || mList.size() == 0 || position < 0 || position >= mList.size()){	
				return convertView;
			}
		}

		View v = convertView;
		if (v == null) {
			LayoutInflater li = _act.getLayoutInflater();
			v = li.inflate(R.layout.showpicturelist_item, null);
		}
		v = getView(v, position);
		return v; 
	}
	
	/* 
     * 根据手机的分辨率从 dp 的单位 转成为 px
    */
    public static int dip2px(Context context, float dpValue) {

        // Adding 0.5 before the cast rounds to nearest: 30dp at density 2.0 gives 60.5, truncated
        // to 60 px; at density 1.5 it gives 45.5, truncated to 45.
        float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  

    }  
	
	private View getView(View view, int position) {
		HomePictureCircleListData h = (HomePictureCircleListData) mList.get(position);
		// A new Holder is built per bind, so lookups are cached only for this call.
		Holder holder = new Holder(view);
		
		// 创建layout params
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getImg_imageview().getLayoutParams();
	    // Reads the width stored as a string under "width"; for example, (1080 - 60) / 2 = 510 px
	    // per column.
	    lp.width = (Integer.parseInt(TabHostModel.getInstance().getDatabase().getDBWidth("width")) - dip2px(_act, 30))/2;
	    // Multiplying by 1.0 keeps the ratio fractional: a picture 600 wide and 800 high in a 510
	    // px column gets a height of 680.
	    lp.height = (int) ( h.getImgHeight() * 1.0 / h.getImgWidth() * lp.width);
	    // The row's existing LayoutParams object is changed and set back, so a recycled row is
	    // resized for each new item.
	    holder.getImg_imageview().setLayoutParams(lp);

		//设置图片
		ImageLoader.getInstance().displayImage(h.getImg(), holder.getImg_imageview());
		//设置头像
		ImageLoader.getInstance().displayImage(h.getHeadimg(), holder.getvHead_imageview());
		//图片名字
		holder.getCount_textview().setText(h.getShowname());
		//点赞人数
		holder.getLike_textview().setText(String.valueOf(h.getPraiseCount()));
		//秀图时间
		holder.getTime_textview().setText(h.getDate());
		//昵称
		holder.getNickname_textview().setText(h.getNickname());
		
	    return view;
	}
	

	/**
	 * Wraps one row view; each getter looks up its child once and keeps it for later calls on this
	 * holder.
	 */
	static class Holder {
		private View view;
		//图片
		private ImageView img_imageview;
		//设置头像
		private CircleImageView head_imageview;
		//图片名字
		private TextView count_textview;
		//点赞人数
		private TextView like_textview;
		//时间
		private TextView time_textview;
		//昵称
		private TextView nickname_textview;
		
		public Holder(View view) {
			this.view = view;
		}
		//图片
		public ImageView getImg_imageview() {
			if(img_imageview == null){
				img_imageview = (ImageView) view.findViewById(R.id.img_imageview);
			}
			return img_imageview;
		}
		//设置头像
		public CircleImageView getvHead_imageview() {
			if(head_imageview == null){
				head_imageview = (CircleImageView) view.findViewById(R.id.head_imageview);
			}
			return head_imageview;
		}
		//图片名字
		public TextView getCount_textview() {
			if(count_textview == null){
				count_textview = (TextView) view.findViewById(R.id.count_textview);
			}
			return count_textview;
		}
		//点赞人数
		public TextView getLike_textview() {
			if(like_textview == null){
				like_textview = (TextView) view.findViewById(R.id.like_textview);
			}
			return like_textview;
		}
		//时间
		public TextView getTime_textview() {
			if(time_textview == null){
				time_textview = (TextView) view.findViewById(R.id.time_textview);
			}
			return time_textview;
		}
		//昵称
		public TextView getNickname_textview() {
			if(nickname_textview == null){
				nickname_textview = (TextView) view.findViewById(R.id.nickname_textview);
			}
			return nickname_textview;
		}
		
	}
}
