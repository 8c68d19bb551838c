/*
 * Singleton that pages the user's follow list from the server and keeps it in one list shared with
 * the adapter. send_myfollow prepares a request at the current offset, with a callback that stores
 * the reply's Total and FriendList and notifies observers. It then queues the model, and invoke
 * sends the request. The activity later calls addfollowlist, which moves the pending array into
 * the list and advances the offset.
 */
package com.dranevel.photoshop.me;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.MyFollowData;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowListModel extends JsonModel {
	/**
	 * Offset sent with the next request; addfollowlist advances it by the length of each merged
	 * page.
	 */
	private int startnum_follow = 0;	//关注列表起始值
	private int follow_total = 0;	//关注列表总数
	private JSONObject JSONData; //解析JSONObject
	/**
	 * Holds one received page until addfollowlist consumes it and sets it back to null.
	 */
	private JSONArray follow_jarray;   //要解析的列表
	private String more;
	private ArrayList<MyFollowData> followlist = new ArrayList<MyFollowData>();
    private static MyFollowListModel _instance;
    
    private MyFollowListModel(){ }
    
    public static MyFollowListModel getInstance() {
		if (_instance == null) {
			_instance = new MyFollowListModel();
		}
		return _instance;
	}
    
	public ArrayList<MyFollowData>  getfollowlist(){
		return followlist;
	}
	
	//自动判断关注列表是否还有更多
	public boolean getFollowlist_More(){
        if(follow_total>followlist.size())
        	return true;
        else
        	return false;
	}
	
    public void clean(){
   	    JSONData = null;
   	    // Dropping _instance makes the next getInstance build a new model; the current list is
   	    // left as it is.
   	    _instance = null;
    }

	public JSONObject getJSONData() {
		return JSONData;
	}
    

	/****************关注列表*************************/
	public void addfollowlist(boolean bRefresh) { 
		// Cleared in place rather than replaced, because the adapter holds this same list.
		if (bRefresh == true && followlist != null)     // 如果是刷新， 以前加载的都要删除
			followlist.clear();
		if (follow_jarray != null) {
			for (int j = 0; j < follow_jarray.length(); j++) {
				JSONObject o = follow_jarray.optJSONObject(j);
				// optJSONObject yields null for a non-object entry; such an entry is skipped but
				// still counted in the offset below.
				if (o != null) {
					MyFollowData m = new MyFollowData(o);
					followlist.add(m);
				}
			}
			startnum_follow += follow_jarray.length();
			follow_jarray = null;
		}
	}
	
	/***************
	 * 我的关注
	 * @param resh 是否刷新
	 */
	public void send_myfollow(boolean resh){
		// A refresh restarts at offset 0; load-more reuses the stored offset, for example "10"
		// after one 10-item page.
		if (resh == true)
			startnum_follow = 0;

		TabHostModel.getInstance().getYimeijsonclient().send_myfollow(
				TabHostModel.getInstance().getDatabase()
						.getDBString("Session"),UserData.getInstance().getUid(),String.valueOf(startnum_follow),new JsonResponse() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONData = parseJsonRpc(response);
						if (JSONData == null) {
							notifyListeners(JsonState.SECCUSEE_ERROR);
						} else {
							try {
								follow_total = JSONData.getInt("Total");
								follow_jarray = JSONData.getJSONArray("FriendList");
							} catch (JSONException e) {
								e.printStackTrace();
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

		// Queues this model; invoke then sends the request prepared above.
		TaskQueue.getTaskQueue().add(this);
	}
	
	@Override
	public void invoke() {
		try {
			TabHostModel.getInstance().getYimeijsonclient()
			.sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
