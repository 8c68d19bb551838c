package com.dranevel.photoshop.course;

import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.YimeiJsonClient;
import com.dranevel.photoshop.data.CourseMeiJiaListData;

import java.util.ArrayList;

/**
 * 化妆教程列表的数据 (单例).
 */
public class CourseMakeupListModel extends CourseClassListModel{
	private static CourseMakeupListModel _instance = null;

	private  CourseMakeupListModel() {}
	public static CourseMakeupListModel getInstance() {
		if (_instance == null)
			_instance = new CourseMakeupListModel();
		return _instance;
	}

	public ArrayList<CourseMeiJiaListData> gethuazhuanglist(){
		return list;
	}

	public boolean getHuaZhuang_More() {
		return hasMore();
	}

	public void addhuazhuanglist(boolean bRefresh) {
		addList(bRefresh);
	}

	public void send_huazhuang_course(String type,boolean resh) {
		send(type, resh);
	}

	@Override
	protected void request(YimeiJsonClient client, String type, String start, JsonResponse response) {
		client.send_huazhuang_course(type, start, response);
	}
}
