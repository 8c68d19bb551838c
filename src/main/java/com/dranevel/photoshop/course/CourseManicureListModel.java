/*
 * Fetches one page of courses per request at an offset it tracks itself, and keeps the rows built
 * so far for the list screen. send_meijia_course prepares the request on the shared client and
 * queues the model on TaskQueue; invoke sends it. The response handler stores Total and the
 * CourseList array, then notifies observers with a JsonState. The observer must then call
 * addmeijialist to turn the stored array into rows and advance the offset before the next page is
 * asked for.
 */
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
 * Singleton that fetches course pages and keeps the loaded rows. meijialist is never reassigned,
 * because the adapter holds the same object.
 */
public class CourseManicureListModel extends JsonModel{
	/**
	 * clean sets this to null, so the next getInstance builds a new model with an empty list and
	 * offset 0.
	 */
	private static CourseManicureListModel _instance = null;
	private JSONObject JSONData;
	private JSONArray meijia_jarray;	
	/**
	 * Sent as the start parameter of each request; reset to 0 on a refresh.
	 */
	private int startnum_meijia=0;
	/**
	 * Total from the most recent reply, used only by getMeiJia_More.
	 */
	private int meijia_total=0;
	private ArrayList<CourseMeiJiaListData> meijialist=new ArrayList<CourseMeiJiaListData>();
	
	
	private  CourseManicureListModel() {}
	public static CourseManicureListModel getInstance() {
		if (_instance == null)
			_instance = new CourseManicureListModel();
		return _instance;
	}	
	
	
	public ArrayList<CourseMeiJiaListData> getmeijialist(){
		return meijialist;
	}
	public boolean getMeiJia_More() {		
		// Example: Total 25 with 20 rows returns true, and with 25 rows returns false.
		if(meijia_total>meijialist.size())	
			return true;
		else
			return false;			
	}	
	public void clean(){
		JSONData=null;
		_instance=null;
	}	
	public JSONObject getJSONData(){
		return JSONData;
	}
	
	/**
	 * Each received page is consumed once, because meijia_jarray is nulled. The offset grows by the
	 * full array length, including null entries that were skipped. Example: 10 entries move the
	 * offset from 0 to 10.
	 */
	public void addmeijialist(boolean bRefresh) {
		// A refresh empties the list before adding, so the new page replaces the old rows.
		if(bRefresh){
			if(meijialist!=null)
			   meijialist.clear();
		}
		if(meijia_jarray!=null){			
			for(int j=0;j<meijia_jarray.length();j++){
				JSONObject o=meijia_jarray.optJSONObject(j);
				if(o!=null){
					CourseMeiJiaListData c=new CourseMeiJiaListData(o);					
					meijialist.add(c);  	
				}
			}
			startnum_meijia+=meijia_jarray.length();
			meijia_jarray=null;
		}
	}
	
	public void send_meijia_course(String type,boolean resh) {
		if (resh) {
			startnum_meijia=0;
		}		
		TabHostModel.getInstance().getYimeijsonclient().send_meijia_course(type,String.valueOf(startnum_meijia), new JsonResponse() {
			@Override
			public void handleSuccess(JSONObject response) {
				JSONData = parseJsonRpc(response);
				if(JSONData==null){
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}else{
					// If either key is missing, the exception is only logged and success is still
					// reported; a field not yet assigned keeps its earlier value.
					try {
						meijia_total		=JSONData.getInt("Total");
						meijia_jarray		=JSONData.getJSONArray("CourseList");						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					notifyListeners(JsonState.SECCUSEE);
				}									
			}
			
			@Override
			public void handleError(Enum<JsonState> state) {
				// Any error state other than ERROR is reported as ERROR_NO_CONNECT.
				if (state == JsonState.ERROR){
					notifyListeners(JsonState.ERROR);
				}else {
					notifyListeners(JsonState.ERROR_NO_CONNECT);
				}				
			}
			
		});
		// The model itself is queued; its invoke sends the request prepared on the client above.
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
