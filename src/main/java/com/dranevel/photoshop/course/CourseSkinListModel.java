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
 * 护肤教程列表的数据 (单例). hufulist is never reassigned, because the adapter holds the
 * same object.
 */
public class CourseSkinListModel extends JsonModel{
	private static CourseSkinListModel _instance = null;
	private JSONObject JSONData;
	private JSONArray hufu_jarray;
	private int startnum_hufu=0;
	private int hufu_total=0;
	private ArrayList<CourseMeiJiaListData> hufulist=new ArrayList<CourseMeiJiaListData>();
	
	
	private  CourseSkinListModel() {}
	public static CourseSkinListModel getInstance() {
		if (_instance == null)
			_instance = new CourseSkinListModel();
		return _instance;
	}	
	
	public ArrayList<CourseMeiJiaListData> gethufulist(){
		return hufulist;
	}
	
	public boolean getHuFu_More() {		
		return hufu_total>hufulist.size();
	}	
	
	/**
	 * Adds the last received page once (hufu_jarray is nulled) and moves the offset past it.
	 */
	public void addhufulist(boolean bRefresh) {
		if(bRefresh){
			hufulist.clear();
		}
		if(hufu_jarray!=null){			
			for(int j=0;j<hufu_jarray.length();j++){
				JSONObject o=hufu_jarray.optJSONObject(j);
				if(o!=null){
					hufulist.add(new CourseMeiJiaListData(o));  	
				}
			}
			startnum_hufu+=hufu_jarray.length();
			hufu_jarray=null;
		}
	}
	
	public void send_hufu_course(String type,boolean resh) {
		if (resh) {
			startnum_hufu=0;
		}		
		TabHostModel.getInstance().getYimeijsonclient().send_hufu_course(type,String.valueOf(startnum_hufu), new JsonResponse() {
			@Override
			public void handleSuccess(JSONObject response) {
				JSONData = parseJsonRpc(response);
				if(JSONData==null){
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}else{
					try {
						hufu_total	=JSONData.getInt("Total");
						hufu_jarray	=JSONData.getJSONArray("CourseList");						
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
