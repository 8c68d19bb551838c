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
 * Process-wide search state: the current result pages, the paging offset and the server total.
 */
public class CourseListSearchModel extends JsonModel {

	private JSONObject JSONData;
	private JSONArray huazhuang_jarray;
	private int startnum_huazhuang = 0;
	private int huazhuang_total = 0;
	
	private ArrayList<CourseMeiJiaListData> huazhuanglist = new ArrayList<CourseMeiJiaListData>();

	private static CourseListSearchModel _instance;

	private CourseListSearchModel() {
	}

	/**
	 * Created lazily. After clean() the next call returns a new instance.
	 */
	public static CourseListSearchModel getInstance() {
		if (_instance == null) {
			_instance = new CourseListSearchModel();
		}
		return _instance;
	}

	public ArrayList<CourseMeiJiaListData> gethuazhuanglist() {
		return huazhuanglist;
	}
	public boolean getMeiFa_More(){
		// For example, Total 25 with 20 rows held gives true.
		return huazhuang_total>huazhuanglist.size() ;
	}
	public void clean() {
		if(huazhuanglist!=null && huazhuanglist.size()>0){
			huazhuanglist.clear();
		}
		JSONData = null;
		_instance = null;
	}

	public JSONObject getJSONData() {
		return JSONData;
	}

	/**
	 * The page from the last response waits in huazhuang_jarray until this call. It is nulled
	 * afterwards, so a second call adds nothing.
	 */
	public void addhuazhuanglist(boolean bRefresh) {
		if(bRefresh && huazhuanglist!=null){
			huazhuanglist.clear();
		}
		if (huazhuang_jarray != null) {
			for (int j = 0; j < huazhuang_jarray.length(); j++) {
				JSONObject o = huazhuang_jarray.optJSONObject(j);
				if (o != null) {
					CourseMeiJiaListData c = new CourseMeiJiaListData(o);
					huazhuanglist.add(c);
				}
			}
			// The offset advances by the full array length, including entries skipped as
			// non-objects.
			startnum_huazhuang += huazhuang_jarray.length();
			huazhuang_jarray = null;
		}
	}

	public void send_search(String type , String SearchString,boolean resh) {
		if (resh) {
			startnum_huazhuang = 0;
		}
		TabHostModel.getInstance().getYimeijsonclient().send_search(type, SearchString,
				String.valueOf(startnum_huazhuang), new JsonResponse() {

					@Override
					public void handleSuccess(JSONObject response) {
						JSONData = parseJsonRpc(response);
						if (JSONData == null) {
							notifyListeners(JsonState.SECCUSEE_ERROR);
						} else {
							try {
								huazhuang_total = JSONData
										.getInt("Total");
								huazhuang_jarray = JSONData
										.getJSONArray("CourseList");
							} catch (JSONException e) {
								e.printStackTrace();
								notifyListeners(JsonState.ERROR);
								return;
							}
							notifyListeners(JsonState.SECCUSEE);
						}
					}

					@Override
					public void handleError(Enum<JsonState> e) {
						if (e == JsonState.ERROR) {
							notifyListeners(JsonState.ERROR);
						} else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);
						}

					}
				});
		// The request is only queued here. invoke() sends it later.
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
