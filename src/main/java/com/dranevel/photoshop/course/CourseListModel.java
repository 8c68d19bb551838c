/*
 * Keeps the one shared list of this course category. It exposes the base model's list, paging and
 * send under category-specific names and routes each request to the client's send_meifa_course.
 */
package com.dranevel.photoshop.course;

import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.YimeiJsonClient;
import com.dranevel.photoshop.data.CourseMeiJiaListData;

import java.util.ArrayList;

/**
 * 美发---沙龙教程列表的数据 (单例).
 */
public class CourseListModel extends CourseClassListModel{
	/**
	 * Created on the first getInstance call. Every caller then shares this instance's list and
	 * offset.
	 */
	private static CourseListModel _instance = null;

	private  CourseListModel() {}
	public static CourseListModel getInstance() {
		if (_instance == null)
			_instance = new CourseListModel();
		return _instance;
	}

	public ArrayList<CourseMeiJiaListData> getMeiFaList(){
		return list;
	}

	public boolean getMeiFa_More() {
		return hasMore();
	}

	public void addMeifalist(boolean bRefresh) {
		addList(bRefresh);
	}

	public void send_meifa_course(String type,boolean resh) {
		send(type, resh);
	}

	@Override
	protected void request(YimeiJsonClient client, String type, String start, JsonResponse response) {
		// type and start pass through unchanged, where start is the base model's current offset as
		// a string.
		client.send_meifa_course(type, start, response);
	}
}
