/*
 * Singleton that pages through the user's collected courses from the server. send_collcet_course
 * sends the stored session, the uid and a start offset through the shared JSON client, then queues
 * the model. The response callback stores Total and the CourseList array and notifies observers
 * with a JsonState. The observing screen then calls addcollect_courselist, which turns the pending
 * array into CollectCourseData entries and advances the offset.
 */
package com.dranevel.photoshop.me;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.CollectCourseData;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectListModel extends JsonModel {

	private static MyCollectListModel _instance;
	private JSONObject JSONData;
	/**
	 * The last unconsumed CourseList page; it is set by the response callback and cleared once
	 * merged.
	 */
	private JSONArray course_jarray;
	private JSONArray show_jarray;
	/**
	 * Created once in the constructor and only cleared or appended afterwards, so adapters holding
	 * this reference stay in sync.
	 */
	private ArrayList<CollectCourseData> courselist;
	/**
	 * The start offset sent with each request. A refresh resets it to 0, and each merged page
	 * advances it by the page length.
	 */
	private int startnum_course = 0;
	private int startnum_show = 0;
	/**
	 * The server's Total from the latest successful response; it is compared against the loaded
	 * count to decide whether more pages exist.
	 */
	private int course_total = 0;
	private int show_total = 0;
	private String more;

	private MyCollectListModel() {
		this.courselist = new ArrayList<CollectCourseData>();
	}

	public static MyCollectListModel getInstance() {
		if (_instance == null) {
			_instance = new MyCollectListModel();
		}
		return _instance;
	}

	public ArrayList<CollectCourseData> getcollectcourselist() {
		return courselist;
	}

	/**
	 * For example, a Total of 25 with 20 entries loaded returns true; 25 loaded returns false.
	 */
	public boolean getCourselist_More() {
		if (course_total > courselist.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Drops the singleton, so the next getInstance builds a model with an empty list and zero
	 * offsets. Existing references keep the old instance.
	 */
	public void clean() {
		JSONData = null;
		_instance = null;
	}

	public JSONObject getJSONData() {
		return this.JSONData;
	}

	@Override
	public void invoke() {
		try {
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Consumes the pending array once; a second call before another response adds nothing.
	 */
	public void addcollect_courselist(boolean bRefresh) {
		CollectCourseData c;
		if (bRefresh && courselist != null) {
			courselist.clear();
		}
		if (this.course_jarray != null) {
			for (int j = 0; j < course_jarray.length(); ++j) {
				JSONObject o = course_jarray.optJSONObject(j);
				// Entries that are not JSON objects are skipped but still counted in the offset.
				// For example, 10 entries with one non-object add 9 courses and advance the offset
				// by 10.
				if (o != null) {
					c = new CollectCourseData(o);
					courselist.add(c);
				}
			}
			startnum_course += course_jarray.length();
			course_jarray = null;
		}
	}

	public void send_collcet_course(boolean resh) {
		if (resh) {
			// A refresh restarts paging at 0 before the offset is sent.
			startnum_course = 0;
		}
		TabHostModel
				.getInstance()
				.getYimeijsonclient()
				.send_collcet_course(
						TabHostModel.getInstance().getDatabase()
								.getDBString("Session"),
						UserData.getInstance().getUid(),
						String.valueOf(startnum_course),
						new JsonResponse() {

							@Override
							public void handleSuccess(JSONObject response) {
								JSONData = parseJsonRpc(response);
								// A null parse result reports SECCUSEE_ERROR. If Total or
								// CourseList is missing, ERROR is sent, and the previous total and
								// array are kept.
								if (null == JSONData) {
									notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR);
								} else {
									try {
										course_total = JSONData
												.getInt("Total");
										course_jarray = JSONData
												.getJSONArray("CourseList");
									} catch (JSONException e) {
										e.printStackTrace();
										notifyListeners(JsonModel.JsonState.ERROR);
										return;
									}

									notifyListeners(JsonModel.JsonState.SECCUSEE);
								}

							}

							@Override
							public void handleError(Enum<JsonState> err) {
								// Any error other than ERROR is reported to observers as
								// ERROR_NO_CONNECT.
								if (err == JsonModel.JsonState.ERROR)
									notifyListeners(JsonModel.JsonState.ERROR);
								else
									notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
							}

						});
		// The model is queued on TaskQueue after the request has been handed to the client; invoke
		// is what asks the client to send.
		TaskQueue.getTaskQueue().add(this);
	}

}
