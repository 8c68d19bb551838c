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
 * 美发---沙龙教程列表的数据 (单例). meijialist is never reassigned, because the adapter holds the
 * same object.
 */
public class CourseListModel extends JsonModel{
	private static CourseListModel _instance = null;
	private JSONObject JSONData;
	private JSONArray meijia_jarray;
	private int startnum_meijia=0;
	private int meijia_total=0;
	private ArrayList<CourseMeiJiaListData> meijialist=new ArrayList<CourseMeiJiaListData>();
	
	
	private  CourseListModel() {}
	public static CourseListModel getInstance() {
		if (_instance == null)
			_instance = new CourseListModel();
		return _instance;
	}	
	
	public ArrayList<CourseMeiJiaListData> getMeiJiaList(){
		return meijialist;
	}
	
	public boolean getMeiJia_More() {		
		return meijia_total>meijialist.size();
	}	
	
	/**
	 * Adds the last received page once (meijia_jarray is nulled) and moves the offset past it.
	 */
	public void addMeijialist(boolean bRefresh) {
		if(bRefresh){
			meijialist.clear();
		}
		if(meijia_jarray!=null){			
			for(int j=0;j<meijia_jarray.length();j++){
				JSONObject o=meijia_jarray.optJSONObject(j);
				if(o!=null){
					meijialist.add(new CourseMeiJiaListData(o));  	
				}
			}
			startnum_meijia+=meijia_jarray.length();
			meijia_jarray=null;
		}
	}
	
	public void send_meifa_course(String type,boolean resh) {
		if (resh) {
			startnum_meijia=0;
		}		
		TabHostModel.getInstance().getYimeijsonclient().send_meifa_course(type,String.valueOf(startnum_meijia), new JsonResponse() {
			@Override
			public void handleSuccess(JSONObject response) {
				JSONData = parseJsonRpc(response);
				if(JSONData==null){
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}else{
					try {
						meijia_total	=JSONData.getInt("Total");
						meijia_jarray	=JSONData.getJSONArray("CourseList");						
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
