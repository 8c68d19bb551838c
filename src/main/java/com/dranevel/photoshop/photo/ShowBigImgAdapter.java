/*
 * Supplies pager pages for a list of gallery items, one inflated view per position showing that
 * item's bitmap. instantiateItem inflates the page, fills its image, attaches the shared click
 * listener, tags it with its position and records it in viewMap; destroyItem removes the view from
 * both the pager and the map. The list is held by reference, so getCount follows the caller's
 * list. No pager state is saved: saveState returns null and restoreState ignores its input.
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

public class ShowBigImgAdapter extends PagerAdapter {
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	private Activity _act;
	private ArrayList<CustomGalleryData> galleryList;
	private OnClickListener iconclicklistener;

	public ShowBigImgAdapter(Activity act, ArrayList<CustomGalleryData> galleryList, OnClickListener iconclicklistener) {
		_act = act;
		this.galleryList = galleryList;
		this.iconclicklistener = iconclicklistener;
	}

	@Override
	public int getCount() {
		return galleryList.size();
	}

	public CustomGalleryData getItem(int position) {
		return galleryList.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, so a view matches only by identity.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// The PagerAdapter default reports every page as unchanged, so notifyDataSetChanged alone
		// does not rebuild existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		viewMap.remove(position);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = _act.getLayoutInflater();
		View view = inflater.inflate(R.layout.showbigimg_item, null);
		// Sets the image before the view joins the pager, so the page never shows empty.
		getPageView(view, position);
		((ViewPager) container).addView(view);
		view.setOnClickListener(iconclicklistener);
		// The tag carries the page position to whoever handles the click.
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
		CustomGalleryData cgallery = getItem(position);
		Holder holder = new Holder(view);
		// A new Holder is made for each page, so its cached lookup lasts only for this one fill.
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
			// Looks up the image view on the first call; later calls on the same holder reuse it.
			if (imageview == null) {
				imageview = (ImageView) view.findViewById(R.id.imageviewone);
			}
			return imageview;
		}
	}

	public void clearCache() {

	}

}
