/*
 * Binds a list of ImageFolderData to rows of R.layout.showimgfolderlist_item and reuses recycled
 * rows through a ViewHolder stored as the view's tag. setList swaps the list and notifies the list
 * view, which then calls getCount and getView. Each row's picture is loaded by
 * MyApplication.imageLoader from the folder's first image path.
 */
package com.dranevel.photoshop.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.ImageFolderData;
import com.dranevel.photoshop.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹列表：每行显示文件夹第一张图、名称和图片数
 */
public class ShowImgFolderListAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	/**
	 * The list starts empty, so getCount is 0 until setList is called.
	 */
	private List<ImageFolderData> datalist = new ArrayList<ImageFolderData>();

	public ShowImgFolderListAdapter(Context c) {
		infalter = LayoutInflater.from(c);
	}

	public void setList(List<ImageFolderData> list) {
		// The list is kept by reference. Passing null would make getCount throw.
		datalist = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return datalist.size();
	}

	public ImageFolderData getItem(int position) {
		return datalist.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// folder.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the layout params of the layout's root are
			// not applied.
			convertView = infalter.inflate(R.layout.showimgfolderlist_item, null);
			holder = new ViewHolder();
			holder.folder_imageview = (ImageView) convertView.findViewById(R.id.folder_imageview);
			holder.folder_name_textview = (TextView) convertView.findViewById(R.id.folder_name_textview);
			holder.folder_count_textview = (TextView) convertView.findViewById(R.id.folder_count_textview);
			convertView.setTag(holder);
		} else {
			// A recycled row is one inflated above, so its tag already holds its holder.
			holder = (ViewHolder) convertView.getTag();
		}
		ImageFolderData folder = datalist.get(position);
		MyApplication.imageLoader.displayImage("file://" + folder.getFirstImgPath(),
				holder.folder_imageview, MyApplication.options);
		holder.folder_name_textview.setText(folder.getFolderName());
		// The count is shown in brackets, so 12 gives "(12)".
		holder.folder_count_textview.setText("(" + folder.getImgCount() + ")");
		return convertView;
	}

	class ViewHolder {
		ImageView folder_imageview;
		TextView folder_name_textview;
		TextView folder_count_textview;
	}
}
