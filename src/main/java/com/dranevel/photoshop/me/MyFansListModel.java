/*
 * Singleton that pages through the user's followers and keeps the accumulated rows in fanslist.
 * send_myfans prepares a request at the current offset and queues the model; the success callback
 * stores Total and the raw FollowerList array and notifies observers. The activity then calls
 * addfanslist, which builds MyFollowData rows, advances the offset and drops the array so each
 * reply merges once.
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

public class MyFansListModel extends JsonModel{

	private static MyFansListModel _instance;
	private JSONObject JSONData;
	private JSONArray fans_jarray;
	private String more;
	
	/**
	 * Offset for the next request; grows by the raw array length per merge and resets to 0 on
	 * refresh.
	 */
	private int startnum_fans = 0;

	private int fans_total = 0;
	
	private ArrayList<MyFollowData> fanslist = new ArrayList<MyFollowData>();
	
	private MyFansListModel()
	{	
		
	}
	
	public static MyFansListModel getInstance() {
		if (_instance == null) {
			_instance = new MyFansListModel();
		}
		return _instance;
	}
	
	public ArrayList<MyFollowData> getfanslist(){
		return fanslist;
	}
	
	public boolean getFanslist_More(){
		// E.g. Total 30 with 20 rows gives true; 30 of 30 gives false.
		return fans_total > fanslist.size()?true:false;
	}
	

	public void clean() {
		JSONData = null;
		// Drops only the static reference; the next getInstance starts with an empty list and
		// offset 0.
		_instance = null;
		
	}
	
	public JSONObject getJSONData(){
		return JSONData;
	}

	public void addfanslist(boolean bRefresh)
	{
		// Old rows are cleared at merge time, so they stay visible until the new page arrives.
		if(bRefresh && fanslist!=null)
			fanslist.clear();
		
		if(fans_jarray!=null)
		{
			for (int j = 0; j < fans_jarray.length(); j++){
				// Non-object elements are skipped but still counted in the offset.
				JSONObject o = fans_jarray.optJSONObject(j);
				if (o == null)
					continue;
				MyFollowData m = new MyFollowData(o);
				fanslist.add(m);
			}
			// E.g. 10 elements read from offset 20 move it to 30.
			startnum_fans+=fans_jarray.length();
			fans_jarray = null;	
		}
	}
	
	
	
	public void send_myfans(boolean resh)
	{
		if(resh)
			startnum_fans = 0;
		
		 TabHostModel.getInstance().getYimeijsonclient().send_myfans(TabHostModel.getInstance().getDatabase().getDBString("Session"),
					UserData.getInstance().getUid(),String.valueOf(startnum_fans), new JsonResponse() {
				@Override
				public void handleSuccess(JSONObject response) {
					// A null parse result is reported as SECCUSEE_ERROR.
					JSONData = parseJsonRpc(response);
					if (JSONData == null)
						notifyListeners(JsonState.SECCUSEE_ERROR);
					else
					{
						try {
							// If either key is missing the exception is only logged and SECCUSEE
							// is still sent; fans_jarray keeps its previous value, null after any
							// merge.
							fans_total = JSONData.getInt("Total");
							fans_jarray = JSONData.getJSONArray("FollowerList");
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
			// Any exception here is printed and no observer notification is sent from this method.
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
