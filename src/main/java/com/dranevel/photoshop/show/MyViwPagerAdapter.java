/*
 * Pages through a fixed list of ready-made views: the page at each position is the view at that
 * index of the list, added to the pager when the page is created and removed again when it is
 * destroyed.
 */
package com.dranevel.photoshop.show;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 展示列表的翻页适配器，每页就是传入的一个View
 */
public class MyViwPagerAdapter extends PagerAdapter {
	private List<View> mListViews;
	private Activity _act;

	public MyViwPagerAdapter(List<View> mListViews, Activity act) {
		this.mListViews = mListViews;
		this._act = act;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so comparing by identity is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up again by position rather than taken from object, but both are the
		// same view.
		container.removeView(mListViews.get(position));
	}
}
