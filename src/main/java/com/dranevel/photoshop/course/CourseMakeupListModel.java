package com.dranevel.photoshop.course;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.CourseMeiJiaListData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 化妆教程列表的数据 (单例). huazhuanglist is never reassigned, because the adapter holds the
 * same object.
 */
public class CourseMakeupListModel extends JsonModel{
	private static CourseMakeupListModel _instance = null;
	private JSONObject JSONData;
	private JSONArray huazhuang_jarray;
	private int startnum_huazhuang=0;
	private int huazhuang_total=0;
	private ArrayList<CourseMeiJiaListData> huazhuanglist=new ArrayList<CourseMeiJiaListData>();
	
	
	private  CourseMakeupListModel() {}
	public static CourseMakeupListModel getInstance() {
		if (_instance == null)
			_instance = new CourseMakeupListModel();
		return _instance;
	}	
	
	public ArrayList<CourseMeiJiaListData> gethuazhuanglist(){
		return huazhuanglist;
	}
	
	public boolean getHuaZhuang_More() {		
		return huazhuang_total>huazhuanglist.size();
	}	
	
	/**
	 * Adds the last received page once (huazhuang_jarray is nulled) and moves the offset past it.
	 */
	public void addhuazhuanglist(boolean bRefresh) {
		if(bRefresh){
			huazhuanglist.clear();
		}
		if(huazhuang_jarray!=null){			
			for(int j=0;j<huazhuang_jarray.length();j++){
				JSONObject o=huazhuang_jarray.optJSONObject(j);
				if(o!=null){
					huazhuanglist.add(new CourseMeiJiaListData(o));  	
				}
			}
			startnum_huazhuang+=huazhuang_jarray.length();
			huazhuang_jarray=null;
		}
	}
	
	public void send_huazhuang_course(String type,boolean resh) {
		if (resh) {
			startnum_huazhuang=0;
		}		
		TabHostModel.getInstance().getYimeijsonclient().send_huazhuang_course(type,String.valueOf(startnum_huazhuang), new JsonResponse() {
			@Override
			public void handleSuccess(JSONObject response) {
				JSONData = parseJsonRpc(response);
				if(JSONData==null){
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}else{
					try {
						huazhuang_total	=JSONData.getInt("Total");
						huazhuang_jarray	=JSONData.getJSONArray("CourseList");						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					notifyListeners(JsonState.SECCUSEE);
				}									
			}
			
			@Override
			public void handleError(Enum<JsonState> state) {
				if (state == JsonState.ERROR){
					notifyListeners(JsonState.ERROR);
				}else {
					notifyListeners(JsonState.ERROR_NO_CONNECT);
				}				
			}
			
		});
		TaskQueue.getTaskQueue().add(this);
	}
	
	
	@Override
	public void invoke() {
		try {
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
