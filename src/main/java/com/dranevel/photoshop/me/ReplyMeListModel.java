/*
 * Holds the reply list shared with the reply screen and loads it from the server one page at a
 * time. send_replylist queues a request carrying the session, the user id and the startnum offset.
 * The response callback stores Total and the raw CommentList array, then notifies observers with a
 * JsonState. An observer must then call addreplylist, which builds ReplyData entries from the
 * stored array, advances startnum and drops the array, so each page is merged only once.
 */
package com.dranevel.photoshop.me;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.ReplyData;
import com.dranevel.photoshop.data.ReplyDataFromUser;
import com.dranevel.photoshop.data.ReplyShowData;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyMeListModel extends JsonModel {
	/**
	 * Offset of the next page to request. It is reset to 0 on a refresh and advanced by each
	 * merged page.
	 */
	private int startnum = 0;
	private int total = 0;
	private JSONObject JSONData;
	private String more;
	private JSONArray reply_jarray;
	private ArrayList<ReplyData> replylist = new ArrayList<ReplyData>();
	
	private static ReplyMeListModel _instance;
	
	private ReplyMeListModel(){
		
	}
	
	/**
	 * The single instance is created lazily. After clean() clears it, the next call builds a fresh
	 * model with an empty list.
	 */
	public static ReplyMeListModel getInstance(){
		if (_instance == null) {
			_instance = new ReplyMeListModel();
		}
		return _instance;
	}
	
	public ArrayList<ReplyData> getReplylist(){
		return replylist;
	}
	
	public boolean getReplylist_More(){
		return total>replylist.size();
	}
	
	public void clean() {
		JSONData = null;
		// Only the static reference is cleared. Activities that already hold the old instance keep
		// using it.
		_instance = null;
	}
	
	public JSONObject getJSONData() {
		return JSONData;
	}
	
	public void addreplylist(boolean bRefresh){
		if(bRefresh){
			if(replylist != null){
				replylist.clear();
			}
		}
		// With no pending page, nothing is added. For example, a refresh call made without a new
		// response still clears the list and leaves it empty.
		if(reply_jarray != null){
			for(int j = 0 ; j < reply_jarray.length(); j++){
				JSONObject o = reply_jarray.optJSONObject(j);
				if(o != null ){
					ReplyData r = new ReplyData(o);
					try {
						// getJSONObject throws when the key is missing. A reply without FromUser
						// therefore skips the Show lookup too, but it is still added with neither
						// nested object set.
						JSONObject FromUser = o.getJSONObject("FromUser");
						if(FromUser != null){
							ReplyDataFromUser m = new ReplyDataFromUser(FromUser);
							r.setReplyDataFromUser(m);
						}
						JSONObject Show = o.getJSONObject("Show");
						if(Show != null){
							ReplyShowData m = new ReplyShowData(Show);
							r.setReplyShowData(m);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					replylist.add(r);
				}
			} 
			// The offset grows by the raw array length, skipped entries included. For example,
			// startnum 20 plus a page of 10 gives 30 for the next load-more request.
			startnum += reply_jarray.length(); 
			reply_jarray = null;
		}
	}
	
	public void send_replylist(boolean resh){
		if(resh){
			startnum = 0;
		}
		TabHostModel.getInstance().getYimeijsonclient().send_replylist(TabHostModel.getInstance().getDatabase().getDBString("Session"), UserData.getInstance().getUid(), String.valueOf(startnum), new JsonResponse() {

			@Override
			public void handleSuccess(JSONObject response) {
				JSONData = parseJsonRpc(response);
				if (JSONData == null) {
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}else{	
					// If Total or CommentList is missing, the exception is only logged and
					// SECCUSEE is still sent. In that case total may keep its earlier value and
					// there may be no page to merge.
					try {
						total = JSONData.getInt("Total");
						reply_jarray = JSONData.getJSONArray("CommentList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					notifyListeners(JsonState.SECCUSEE);
				}
			}

			@Override
			public void handleError(Enum<JsonState> jsonState) {
				// ERROR is passed on as it is. Every other error state reaches observers as
				// ERROR_NO_CONNECT.
				if(jsonState == JsonState.ERROR){
					notifyListeners(JsonState.ERROR);
				}else{
					notifyListeners(JsonState.ERROR_NO_CONNECT);
				}
			}
		});
		TaskQueue.getTaskQueue().add(this);
	}
	
	@Override
	public void invoke() {
		try {
			// Sends whatever request the shared client has pending. Exceptions are only logged, so
			// observers get no state in that case.
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
