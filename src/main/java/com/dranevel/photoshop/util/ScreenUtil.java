package com.dranevel.photoshop.util;

import android.content.Context;
import android.view.View;

public class ScreenUtil {

	/**
	 * The y of the view's bottom edge on the screen, in pixels.
	 */
	public static int getScreenViewBottomHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1] + view.getHeight();
	}

	/**
	 * The screen height in pixels.
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
