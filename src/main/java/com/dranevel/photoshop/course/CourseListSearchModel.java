/*
 * A process-wide singleton that runs paged course searches and holds the merged results.
 * send_search queues a request whose callback stores Total and the CourseList page, then notifies
 * observers with a JsonState. The observer must then call addsearchlist to move that page into
 * searchlist and advance the offset used by the next load-more. The model adds itself to
 * TaskQueue, and invoke sends the pending request through the shared client.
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

public class CourseListSearchModel extends JsonModel {

	private JSONObject JSONData;
	private JSONArray search_jarray;
	/**
	 * Offset for the next page: entries received since the last refresh, advanced only in
	 * addsearchlist.
	 */
	private int startnum_search = 0;
	/**
	 * Total from the most recent successful response.
	 */
	private int search_total = 0;
	
	private ArrayList<CourseMeiJiaListData> searchlist = new ArrayList<CourseMeiJiaListData>();

	private static CourseListSearchModel _instance;

	private CourseListSearchModel() {
	}

	public static CourseListSearchModel getInstance() {
		if (_instance == null) {
			_instance = new CourseListSearchModel();
		}
		return _instance;
	}

	public ArrayList<CourseMeiJiaListData> getsearchlist() {
		return searchlist;
	}
	public boolean getSearch_More(){
		return search_total>searchlist.size() ;
	}
	public void clean() {
		if(searchlist!=null && searchlist.size()>0){
			searchlist.clear();
		}
		JSONData = null;
		// Dropping _instance makes the next getInstance call create a new model.
		_instance = null;
	}

	public JSONObject getJSONData() {
		return JSONData;
	}

	/**
	 * The page from the last response waits in search_jarray until this call. It is nulled
	 * afterwards, so a second call adds nothing.
	 */
	public void addsearchlist(boolean bRefresh) {
		// A refresh clears the list before adding, so a page of 20 leaves 20 rows; otherwise the
		// page is appended.
		if(bRefresh && searchlist!=null){
			searchlist.clear();
		}
		if (search_jarray != null) {
			for (int j = 0; j < search_jarray.length(); j++) {
				JSONObject o = search_jarray.optJSONObject(j);
				// Entries that are not JSON objects are skipped, yet the offset still advances by
				// the full array length.
				if (o != null) {
					CourseMeiJiaListData c = new CourseMeiJiaListData(o);
					searchlist.add(c);
				}
			}
			startnum_search += search_jarray.length();
			search_jarray = null;
		}
	}

	public void send_search(String type , String SearchString,boolean resh) {
		// A refresh restarts at offset 0. A load-more reuses the current offset, which moves
		// forward only after addsearchlist has merged the previous page.
		if (resh) {
			startnum_search = 0;
		}
		TabHostModel.getInstance().getYimeijsonclient().send_search(type, SearchString,
				String.valueOf(startnum_search), new JsonResponse() {

					@Override
					public void handleSuccess(JSONObject response) {
						JSONData = parseJsonRpc(response);
						// A null result from parseJsonRpc is reported as SECCUSEE_ERROR. A missing
						// Total or CourseList is reported as ERROR, and the return keeps SECCUSEE
						// from also being sent.
						if (JSONData == null) {
							notifyListeners(JsonState.SECCUSEE_ERROR);
						} else {
							try {
								search_total = JSONData
										.getInt("Total");
								search_jarray = JSONData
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
						// Only ERROR passes through; every other failure state is reported as
						// ERROR_NO_CONNECT.
						if (e == JsonState.ERROR) {
							notifyListeners(JsonState.ERROR);
						} else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);
						}

					}
				});
		TaskQueue.getTaskQueue().add(this);
	}

	@Override
	public void invoke() {
		try {
			// Exceptions are printed and swallowed, so a send that throws here notifies no
			// listener from this method.
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
