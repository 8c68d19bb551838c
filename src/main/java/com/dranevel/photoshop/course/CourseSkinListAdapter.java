package com.dranevel.photoshop.course;

import android.app.Activity;
import android.widget.ListView;

import com.dranevel.photoshop.data.CourseMeiJiaListData;

import java.util.ArrayList;

/**
 * 护肤教程列表的行: the same rows as the manicure list.
 */
public class CourseSkinListAdapter extends CourseManicureListviewAdapter {

	public CourseSkinListAdapter(ListView listView, Activity act,
			ArrayList<CourseMeiJiaListData> hufulist) {
		super(listView, act, hufulist);
	}
}
