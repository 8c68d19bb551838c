package com.dranevel.photoshop.course;

import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.YimeiJsonClient;
import com.dranevel.photoshop.data.CourseMeiJiaListData;

import java.util.ArrayList;

/**
 * 护肤教程列表的数据 (单例).
 */
public class CourseSkinListModel extends CourseClassListModel{
	private static CourseSkinListModel _instance = null;

	private  CourseSkinListModel() {}
	public static CourseSkinListModel getInstance() {
		if (_instance == null)
			_instance = new CourseSkinListModel();
		return _instance;
	}

	public ArrayList<CourseMeiJiaListData> gethufulist(){
		return list;
	}

	public boolean getHuFu_More() {
		return hasMore();
	}

	public void addhufulist(boolean bRefresh) {
		addList(bRefresh);
	}

	public void send_hufu_course(String type,boolean resh) {
		send(type, resh);
	}

	@Override
	protected void request(YimeiJsonClient client, String type, String start, JsonResponse response) {
		client.send_hufu_course(type, start, response);
	}
}
