/*
 * Backs a ListView whose rows each show three images from one flat list of CustomGalleryData, so
 * row r covers list indices 3r to 3r+2. getCount rounds the list size up to whole rows, getView
 * fills or hides each of a row's three cells, and each shown cell's ImageView gets its flat index
 * as a tag plus the listener set through setIconListener. Selection flags live on the data items:
 * changeSelection flips one, and update redraws just that cell's badge when its row is on screen.
 * getItem, isSelected and changeSelection take flat list indices, not ListView row positions.
 */
package com.dranevel.photoshop.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CustomGalleryData;
import com.dranevel.photoshop.util.MyApplication;

import java.util.ArrayList;

public class ShowImgGalleryAdapter extends BaseAdapter {

	/**
	 * Used by the index arithmetic and the holder arrays, but the layout ids looked up in getView
	 * and ViewHolder cover exactly three cells.
	 */
	final int ROW_NUMS = 3;// 每行三列
	private Context mContext;
	private LayoutInflater infalter;
	private ArrayList<CustomGalleryData> datalist = new ArrayList<CustomGalleryData>();
	private ListView listview;

	private View.OnClickListener iconlistener;
	public void setIconListener(View.OnClickListener iconlistener) {
		this.iconlistener = iconlistener;
	}

	public ShowImgGalleryAdapter(Context c, ListView listview) {
		mContext = c;
		infalter = LayoutInflater.from(mContext);
		this.listview = listview;
	}

	private CustomGalleryData getGalleryByIndex(int idx) {
		CustomGalleryData cgallery = null;
		// Returns null for an index past the end, which getView uses to hide the unused cells of
		// the last row.
		if (datalist != null && datalist.size() > idx) {
			cgallery = datalist.get(idx);
		}
		return cgallery;
	}

	public int getCount() {
		// Example: 7 images give 7/3 = 2 full rows plus a remainder of 1, so 3 rows.
		synchronized (datalist) {
			int row = 0;// 行
			if (datalist == null) {
				row = 0;
			} else {
				row = datalist.size() / ROW_NUMS;
				int m = datalist.size() % ROW_NUMS;
				if (m != 0) {
					row++;
				}
			}
			return row;
		}
	}

	public ArrayList<CustomGalleryData> getCustomGalleryList() {
		return datalist;
	}

	/**
	 * An index past the end throws from ArrayList.get instead of returning null as
	 * getGalleryByIndex does.
	 */
	public CustomGalleryData getItem(int position) {
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Notifies the whole list, unlike update, which touches one cell.
	 */
	public void selectAll(boolean selection) {
		for (int i = 0; i < datalist.size(); i++) {
			datalist.get(i).setIsSeleted(selection);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns true for an empty list.
	 */
	public boolean isAllSelected() {
		boolean isAllSelected = true;

		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).getIsSeleted() == false) {
				isAllSelected = false;
				break;
			}
		}
		return isAllSelected;
	}

	/**
	 * Returns false for an empty list.
	 */
	public boolean isAnySelected() {
		boolean isAnySelected = false;

		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).getIsSeleted() == true) {
				isAnySelected = true;
				break;
			}
		}
		return isAnySelected;
	}

	public void resh() { /* 异步处理后不立即传递datalist数据，当大量加载后页面才出现数据的解决办法 */
		notifyDataSetChanged();
	}

	public void changeSelection(int position) {
		if (datalist.get(position).getIsSeleted()) {
			datalist.get(position).setIsSeleted(false);
		} else {
			datalist.get(position).setIsSeleted(true);
		}
	}

	public boolean isSelected(int position) {
		return datalist.get(position).getIsSeleted();
	}

	/**
	 * Holds one row's three image cells and three selection badges; the one-argument constructor
	 * lets update find badges lazily in a row view whose tag it does not read.
	 */
	public class ViewHolder {
		ImageView[] ivs = new ImageView[ROW_NUMS];
		ImageView[] imgChoose = new ImageView[ROW_NUMS];
		private View view;

		public ViewHolder() {/* 默认的构造函数 */
		}

		public ViewHolder(View view) {/* 构造函数 */
			this.view = view;/* 此时view为R.layout.gallery_item对应的对象 */
		}

		public ImageView getImgChoose0() {
			if (imgChoose[0] == null) {
				imgChoose[0] = (ImageView) view.findViewById(R.id.imgChoose1);
			}
			return imgChoose[0];
		}

		public ImageView getImgChoose1() {
			if (imgChoose[1] == null) {
				imgChoose[1] = (ImageView) view.findViewById(R.id.imgChoose2);
			}
			return imgChoose[1];
		}

		public ImageView getImgChoose2() {
			if (imgChoose[2] == null) {
				imgChoose[2] = (ImageView) view.findViewById(R.id.imgChoose3);
			}
			return imgChoose[2];
		}

		/**
		 * Any index other than 0 or 1 maps to the third badge.
		 */
		public ImageView getimgchoose(int i) {
			return i == 0 ? getImgChoose0() : i == 1 ? getImgChoose1() : getImgChoose2();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its holder in the view tag, so the findViewById lookups run only
		// when a row is inflated.
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.gallery_item, null);
			holder = new ViewHolder(convertView);
			holder.ivs[0] = (ImageView) convertView.findViewById(R.id.me_view_image1);
			holder.ivs[1] = (ImageView) convertView.findViewById(R.id.me_view_image2);
			holder.ivs[2] = (ImageView) convertView.findViewById(R.id.me_view_image3);
			holder.imgChoose[0] = (ImageView) convertView.findViewById(R.id.imgChoose1);
			holder.imgChoose[1] = (ImageView) convertView.findViewById(R.id.imgChoose2);
			holder.imgChoose[2] = (ImageView) convertView.findViewById(R.id.imgChoose3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getView(convertView, position, holder.imgChoose, holder.ivs);
	}

	private View getView(View view, int position, ImageView[] imgChoose, ImageView[] ivs) {
		for (int i = 0; i < ROW_NUMS; i++) {
			// Example: row 2 of 7 images reads indices 6, 7 and 8; only 6 exists, so the other two
			// cells are hidden.
			CustomGalleryData cgallery = getGalleryByIndex(position * ROW_NUMS + i);/*
																					 * 根据
																					 * position
																					 * 与
																					 * 列
																					 * 第
																					 * i
																					 * 位置
																					 * 找到
																					 * 在
																					 * CustomGalleryData
																					 * 的
																					 * 某
																					 * 个
																					 * 对象
																					 */
			if (cgallery == null) {/* 图片已经放完了 */
				ivs[i].setVisibility(View.GONE);
				imgChoose[i].setVisibility(View.GONE);
			} else {
				ivs[i].setVisibility(View.VISIBLE);
				imgChoose[i].setVisibility(View.VISIBLE);
				if (cgallery.getIsSeleted()) {
					imgChoose[i].setBackgroundResource(R.drawable.image_chooseed);
				} else {
					imgChoose[i].setBackgroundResource(R.drawable.image_choose);
				}
				String sdcardPath = cgallery.getSdcardPath();
				MyApplication.imageLoader.displayImage("file://" + sdcardPath, ivs[i], MyApplication.options);
				// The activity's click listener parses this tag back into the flat index it passes
				// to getItem and update.
				ivs[i].setTag(position * ROW_NUMS + i);
				ivs[i].setOnClickListener(iconlistener);
			}
		}
		return view;
	}

	public void update(int position) {/*该方法作用就是不用adapter的notifyDataSetChanged方法使整个adapter重刷了，这样就提高了效率*/
		int index = position;
		// Example: flat index 7 gives column 7 % 3 = 1 and row 7 / 3 = 2; with first visible row
		// 1, the row is child 1 of the ListView.
		position = position % ROW_NUMS;
		int i = index / ROW_NUMS;
		int visiblePosition = listview.getFirstVisiblePosition();
		// Rows scrolled above the first visible one are skipped; getView redraws them from the
		// data flags when they come back.
		if (i - visiblePosition >= 0) {
			View view = listview.getChildAt(i - visiblePosition);
			// 该行不在屏幕上时没有对应的子视图
			if (view == null) {
				return;
			}
			// A new holder finds the badge with findViewById instead of using the holder stored in
			// the row's tag.
			ViewHolder holder = new ViewHolder(view);
			CustomGalleryData cgallery = getGalleryByIndex(index);
			if (cgallery != null) {
				if (cgallery.getIsSeleted()) {
					holder.getimgchoose(position).setBackgroundResource(R.drawable.image_chooseed);
				} else {
					holder.getimgchoose(position).setBackgroundResource(R.drawable.image_choose);
				}
			}
		}
	}

	/**
	 * Empties the adapter's own list, which the activity fills through getCustomGalleryList, and
	 * refreshes the view.
	 */
	public void clear() {// 清除集合对象内容
		datalist.clear();
		notifyDataSetChanged();
	}
}
