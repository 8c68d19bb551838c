/*
 * Singleton that pages the user's posted pictures from the server into one list shared with the
 * adapter. send_show queues a request at the current offset; its callback stores Total and
 * ShowList and notifies observers, and invoke sends the request. The activity then calls
 * addMyShowList to move the page into the list and advance the offset, and clean resets the
 * singleton.
 */
package com.dranevel.photoshop.me;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.HomePictureCircleListData;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*************
 * 我的秀图
 */
public class MyShowListModel extends JsonModel {
	/**
	 * Offset sent with the next request; each merged page adds its length.
	 */
	private int startnum = 0;	//秀图列表起始值
	private int total = 0;	//秀图列表总数
	private JSONObject JSONData; //解析JSONObject
	/**
	 * One received page, kept until addMyShowList consumes it and resets it to null.
	 */
	private JSONArray jarray;   //要解析的列表
	private String more;
	private ArrayList<HomePictureCircleListData> myshowlist = new ArrayList<HomePictureCircleListData>();
    private static MyShowListModel _instance;
    
    private MyShowListModel(){ }
    
    public static MyShowListModel getInstance() {
		if (_instance == null) {
			_instance = new MyShowListModel();
		}
		return _instance;
	}
    
	public ArrayList<HomePictureCircleListData>  getMyshowlist(){
		return myshowlist;
	}
	
	//自动判断秀图列表是否还有更多
	public boolean getMyShowList_More(){
        if(total>myshowlist.size())
        	return true;
        else
        	return false;
	}
	
    public void clean(){
    	if(myshowlist != null){
			if(myshowlist.size() > 0){
				// The list is cleared in place before the field is nulled, so the adapter's
				// reference to the same list ends up empty too; an already empty list stays
				// assigned.
				myshowlist.clear();
				myshowlist=null;
			}
		}
    	more = null;
   	    JSONData = null;
   	    _instance = null;
    }
    

	/****************秀图列表*************************/
	public void addMyShowList(boolean bRefresh) { 
		// Cleared in place, not replaced, because the adapter holds this same list.
		if (bRefresh == true && myshowlist != null)     // 如果是刷新， 以前加载的都要删除
			myshowlist.clear();
		if (jarray != null) {
			for (int j = 0; j < jarray.length(); j++) {
				JSONObject o = jarray.optJSONObject(j);
				if (o != null) {
					HomePictureCircleListData h = new HomePictureCircleListData(o);
					myshowlist.add(h);
				}
			}
			// Entries skipped above still count here, so the offset follows the length of the
			// array the server returned.
			startnum += jarray.length();
			jarray = null;
		}
	}
	
	/***************
	 * 秀图列表
	 * @param resh 是否刷新
	 */
	public void send_show(boolean resh){
		// A refresh restarts at 0; after two pages of 10 items, load-more sends "20".
		if (resh == true)
			startnum = 0;

		TabHostModel.getInstance().getYimeijsonclient().send_show(
				TabHostModel.getInstance().getDatabase()
						.getDBString("Session"),UserData.getInstance().getUid(),String.valueOf(startnum),new JsonResponse() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONData = parseJsonRpc(response);
						if (JSONData == null) {
							notifyListeners(JsonState.SECCUSEE_ERROR);
						} else {
							try {
								total = JSONData.getInt("Total");
								jarray = JSONData.getJSONArray("ShowList");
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
