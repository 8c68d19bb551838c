/*
 * Feeds the other user's picture list into a two-column waterfall list view, one
 * showpicturelist_item row per entry. The public getView rejects empty or out-of-range positions,
 * inflates a row only when none is recycled, and hands it to the private getView to bind. Binding
 * sizes the picture to one column's width while keeping its aspect ratio, starts image loads and
 * fills the text fields. Holder finds each child view lazily the first time it is requested.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.content.Context;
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

public class TaShowListAdapter extends HeadWaterListdapter {
    Activity _act;

    public TaShowListAdapter(XWaterListView lv, Activity act, ArrayList<HomePictureCircleListData> list) {
        super(lv, list, act);
        _act = act;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        synchronized (mList) {
            // An empty list or a bad position returns the recycled view unchanged, which may be
            // null.
            if (mList == null || mList.size() == 0 || (position < 0 || position >= mList.size())) {
                return convertView;
            }
        }
        if (convertView == null) {
            // Inflated without a parent, so the layout's own root parameters are not applied
            // against the list.
            convertView = _act.getLayoutInflater().inflate(R.layout.showpicturelist_item, null);
        }
        convertView = getView(convertView, position);
        return convertView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 30 dp at density
        // 2.0 gives 60.5, which becomes 60.
        return (int) (dpValue * scale + 0.5f);
    }

    private View getView(View convertView, int position) {

        final HomePictureCircleListData h = (HomePictureCircleListData) mList.get(position);
        // A new Holder is made on each bind, so its cached lookups last only for this call.
        Holder holder = new Holder(convertView);

        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) holder.getImg_imageview().getLayoutParams();
        // Column width is the stored screen width minus 30 dp of margins, halved; for example,
        // 1080 px at density 3 gives (1080 − 90) / 2 = 495.
        cp.width = (Integer.parseInt(TabHostModel.getInstance().getDatabase().getDBWidth("width")) - dip2px(_act, 3 * 10)) / 2;
        // Multiplying by 1.0 forces floating-point division to keep the ratio; a 600×800 image at
        // width 495 gets height 800 / 600 × 495 = 660.
        cp.height = (int) (h.getImgHeight() * 1.0 / h.getImgWidth() * cp.width);
        holder.getImg_imageview().setLayoutParams(cp);


        // ImageLoader loads both images asynchronously into the given views.
        ImageLoader.getInstance().displayImage(h.getImg(), holder.getImg_imageview());
        ImageLoader.getInstance().displayImage(h.getHeadimg(), holder.getvHead_imageview());
        holder.getCount_textview().setText(h.getShowname());
        holder.getLike_textview().setText(String.valueOf(h.getPraiseCount()));
        holder.getTime_textview().setText(h.getDate());
        holder.getNickname_textview().setText(h.getNickname());
        return convertView;
    }

    /**
     * Wraps one row view and remembers each child after its first findViewById lookup.
     */
    static class Holder {
        private View view;
        private ImageView img_imageview;
        private CircleImageView head_imageview;
        private TextView nickname_textview;
        private TextView like_textview;
        private TextView count_textview;
        private TextView time_textview;

        public Holder(View view) {
            this.view = view;
        }

        public ImageView getImg_imageview() {
            if (img_imageview == null)
                img_imageview = (ImageView) view.findViewById(R.id.img_imageview);
            return img_imageview;
        }

        public CircleImageView getvHead_imageview() {
            if (head_imageview == null)
                head_imageview = (CircleImageView) view.findViewById(R.id.head_imageview);
            return head_imageview;
        }

        public TextView getCount_textview() {
            if (count_textview == null)
                count_textview = (TextView) view.findViewById(R.id.count_textview);
            return count_textview;
        }

        public TextView getLike_textview() {
            if (like_textview == null)
                like_textview = (TextView) view.findViewById(R.id.like_textview);
            return like_textview;
        }

        public TextView getTime_textview() {
            if (time_textview == null)
                time_textview = (TextView) view.findViewById(R.id.time_textview);
            return time_textview;
        }

        public TextView getNickname_textview() {
            if (nickname_textview == null)
                nickname_textview = (TextView) view.findViewById(R.id.nickname_textview);
            return nickname_textview;
        }
    }
}
