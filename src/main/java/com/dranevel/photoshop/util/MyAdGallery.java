/*
 * A Gallery that adds nothing; it has only the attribute constructor, so it is built from layout
 * XML.
 */
package com.dranevel.photoshop.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页广告图的横向画廊（目前只作为字段类型使用）
 */
public class MyAdGallery extends Gallery {

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
