/*
 * Builds pager pages for a gallery list that the owning screen can shrink while it is shown. Each
 * page is inflated, filled with its item's bitmap, given the shared click listener, tagged with
 * its position, and kept in viewMap under that position until destroyItem removes it. removeview
 * lets the caller take a page out of the pager by position before resetting the adapter. getCount
 * answers 0 for a null list, and no pager state is saved.
 */
package com.dranevel.photoshop.photo;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CustomGalleryData;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowBigImgTwoAdapter extends PagerAdapter {

	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

	private Activity _act;

	private ArrayList<CustomGalleryData> galleryList;

	private OnClickListener iconclicklistener;

	public ShowBigImgTwoAdapter(Activity act, ArrayList<CustomGalleryData> galleryList, OnClickListener iconclicklistener) {
		_act = act;
		this.galleryList = galleryList;
		this.iconclicklistener = iconclicklistener;

	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager shows nothing instead of failing.
		return galleryList == null ? 0 : galleryList.size();
	}

	/**
	 * Returns Object, so getPageView has to cast the result to CustomGalleryData.
	 */
	public Object getItem(int position) {
		return galleryList.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		// Dropping the entry keeps viewMap limited to the pages the pager still holds, which
		// removeview looks up.
		viewMap.remove(position);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = _act.getLayoutInflater();
		// Inflated without a parent; the pager becomes its parent through addView.
		View view = inflater.inflate(R.layout.showbigimg_item, null);

		getPageView(view, position);

		((ViewPager) container).addView(view);
		view.setOnClickListener(iconclicklistener);
		view.setTag(position);
		viewMap.put(Integer.valueOf(position), view);
		return view;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	private View getPageView(View view, int position) {
		CustomGalleryData cgallery = (CustomGalleryData) getItem(position);
		Holder holder = new Holder(view);

		// The Holder only finds the page's image view, which then receives the item's bitmap.
		holder.getImage().setImageBitmap(cgallery.getBt());
		return view;
	}

	class Holder {
		private View view;
		private ImageView imageview;

		public Holder(View view) {
			this.view = view;
		}

		public ImageView getImage() {
			if (imageview == null) {
				imageview = (ImageView) view.findViewById(R.id.imageviewone);
			}
			return imageview;
		}

	}

	/**
	 * Finds the page by the position it was created for in viewMap, so it reaches only pages the
	 * pager currently holds.
	 */
	public void removeview(View container, int position) {
		((ViewPager) container).removeView(viewMap.get(position));
	}
	public void clearCache() {

	}
}
