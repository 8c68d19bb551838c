/*
 * Holds one paged course list. send() sets up a request for the page at the current offset and
 * queues this model, and the reply's Total and CourseList are stored. addList() later moves that
 * page into list. The order is: send, then the queued invoke() that transmits, then the listener
 * callback, then addList. Subclasses supply only the client call.
 */
package com.dranevel.photoshop.course;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.connect.YimeiJsonClient;
import com.dranevel.photoshop.data.CourseMeiJiaListData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一类教程的分页列表 (005): the rows, Total and the paging offset. Each class's model names its
 * request. list is never reassigned, because the adapter holds the same object.
 */
public abstract class CourseClassListModel extends JsonModel{
	private JSONObject JSONData;
	private JSONArray jarray;
	/**
	 * The offset sent as the start of the next request. It grows by the length of each page added,
	 * and a refresh resets it to 0.
	 */
	private int startnum=0;
	/**
	 * Total from the last reply. For example, hasMore is true when Total is 45 and 40 rows are
	 * held.
	 */
	private int total=0;
	protected final ArrayList<CourseMeiJiaListData> list=new ArrayList<CourseMeiJiaListData>();

	protected abstract void request(YimeiJsonClient client, String type, String start, JsonResponse response);

	protected boolean hasMore() {
		return total>list.size();
	}

	/**
	 * Adds the last received page once (jarray is nulled) and moves the offset past it.
	 */
	protected void addList(boolean bRefresh) {
		if(bRefresh){
			list.clear();
		}
		if(jarray!=null){
			for(int j=0;j<jarray.length();j++){
				JSONObject o=jarray.optJSONObject(j);
				if(o!=null){
					list.add(new CourseMeiJiaListData(o));
				}
			}
			// Advances by the raw array length, including entries skipped because they were not
			// objects, so the offset follows the server's rows rather than list.size().
			startnum+=jarray.length();
			jarray=null;
		}
	}

	protected void send(String type,boolean resh) {
		if (resh) {
			// Only the offset is rewound here. The list is cleared later by addList(true), so the
			// old rows stay visible until the new page arrives.
			startnum=0;
		}
		request(TabHostModel.getInstance().getYimeijsonclient(), type, String.valueOf(startnum), new JsonResponse() {
			@Override
			public void handleSuccess(JSONObject response) {
				// A null result from parseJsonRpc is reported as SECCUSEE_ERROR, and nothing is
				// stored.
				JSONData = parseJsonRpc(response);
				if(JSONData==null){
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}else{
					try {
						// If Total or CourseList is missing, the exception is logged and SECCUSEE
						// is still sent. Any field that was not reached keeps its previous value.
						total	=JSONData.getInt("Total");
						jarray	=JSONData.getJSONArray("CourseList");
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
		// invoke() makes the shared client send its oldest queued request. That is the request
		// just added only when nothing else is already waiting.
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
