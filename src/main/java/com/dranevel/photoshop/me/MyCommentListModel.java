/*
 * Singleton that pages through the user's comments from the server and keeps the accumulated rows
 * in courselist. send_comment_course prepares a request with the current offset and queues the
 * model; the success callback stores Total and the raw CommentList array and notifies observers.
 * The activity then calls addcommentlist, which turns that array into rows, advances the offset
 * and drops the array, so each reply is merged once.
 */
package com.dranevel.photoshop.me;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.MyCommentListCourseData;
import com.dranevel.photoshop.data.MyCommentListCourseDataItem;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentListModel extends JsonModel{

	private static MyCommentListModel _instance;
	private JSONObject JSONData;
	private JSONArray course_jarray;
	private String more;
	
	/**
	 * Offset sent with the next request; it grows by the raw array length after each merge and
	 * returns to 0 on refresh.
	 */
	private int startnum_course = 0;
	private int startnum_show = 0;
	/**
	 * Server-reported Total, compared with the row count by getCommentlist_More.
	 */
	private int course_total = 0;
	private int show_total = 0;
	
	//Course
	private ArrayList<MyCommentListCourseData> courselist = new ArrayList<MyCommentListCourseData>();
	
	private MyCommentListModel()
	{	
		
	}
	
	public static MyCommentListModel getInstance() {
		if (_instance == null) {
			_instance = new MyCommentListModel();
		}
		return _instance;
	}
	
	public ArrayList<MyCommentListCourseData> getcommentlist(){
		return courselist;
	}
	
	public boolean getCommentlist_More(){
		// E.g. Total 25 with 20 rows gives true; 25 of 25 gives false.
		return course_total > courselist.size()?true:false;
	}
	

	public void clean() {
		JSONData = null;
		// Only the static reference is dropped; the next getInstance builds a model with an empty
		// list and offset 0.
		_instance = null;
		
	}
	
	public JSONObject getJSONData(){
		return JSONData;
	}

	public void addcommentlist(boolean bRefresh)
	{
		// On a refresh the old rows are cleared only at merge time, so they stay on screen until
		// the new page arrives.
		if(bRefresh && courselist!=null)
			courselist.clear();
		
		if(course_jarray!=null)
		{
			for (int j = 0; j < course_jarray.length(); j++){
				// Non-object elements are skipped but still counted in the offset below.
				JSONObject o = course_jarray.optJSONObject(j);
				if (o == null)
					continue;
				MyCommentListCourseData c = new MyCommentListCourseData(o);
				try {
					// getJSONObject throws when "Course" is absent, so the catch leaves the row
					// without a nested item and the adapter shows no picture.
					JSONObject Course = o.getJSONObject("Course");
					if(Course!=null)
					{
						MyCommentListCourseDataItem m = new MyCommentListCourseDataItem(Course);
						c.setMyCommentListCourseDataItem(m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				courselist.add(c);
			}
			// E.g. 10 elements read from offset 20 move it to 30, even if some were skipped.
			startnum_course+=course_jarray.length();
			course_jarray = null;	
		}
	}
	
	
	
	public void send_comment_course(boolean resh)
	{
		// A refresh resets the offset before the request is built, so it asks for the first page.
		if(resh)
			startnum_course = 0;
		
		 TabHostModel.getInstance().getYimeijsonclient().send_comment_course(TabHostModel.getInstance().getDatabase().getDBString("Session"),
					UserData.getInstance().getUid(),String.valueOf(startnum_course), new JsonResponse() {
				@Override
				public void handleSuccess(JSONObject response) {
					// A null parse result is reported as SECCUSEE_ERROR, for which the activity
					// shows JsonModel.ErrorString.
					JSONData = parseJsonRpc(response);
					if (JSONData == null)
						notifyListeners(JsonState.SECCUSEE_ERROR);
					else
					{
						try {
							// If either key is missing the exception is only logged and SECCUSEE
							// is still sent; course_jarray then keeps its previous value, which is
							// null after any merge.
							course_total = JSONData.getInt("Total");
							course_jarray = JSONData.getJSONArray("CommentList");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						notifyListeners(JsonState.SECCUSEE);
					}
				}			
			@Override
			public void handleError(Enum<JsonState> error) {
				// Every error other than ERROR is reported as ERROR_NO_CONNECT.
				if(error == JsonState.ERROR)
					notifyListeners(JsonState.ERROR);
				else
					notifyListeners(JsonState.ERROR_NO_CONNECT);
			}
		});
		 // Queued after the request is prepared; invoke later sends it.
		 TaskQueue.getTaskQueue().add(this);
	}

	
	@Override
	public void invoke() {
		try
		{
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
