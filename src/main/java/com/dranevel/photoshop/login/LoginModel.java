/*
 * Singleton model that sends a login request through the shared JSON client and reports the
 * outcome to its observers as a JsonState. sendlogin registers the response callback and then
 * queues the model; invoke calls sendqequest to send it. On success the returned user becomes the
 * global UserData, and the session and uid are stored.
 */
package com.dranevel.photoshop.login;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.util.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能:登录数据类
 */
public class LoginModel extends JsonModel{
	private static LoginModel _instance=null;
	private JSONObject JSONData;
	private UserData userdata;
	public static LoginModel getInstance(){
		if(_instance==null){
			_instance=new LoginModel();
		}
		return _instance;
	}
	public void clean(){
		JSONData=null;
		_instance=null;
	}
	public JSONObject getJSONData(){
		return JSONData;
	};
	/**
	 * 发起登录
	 */
	public void sendlogin(String username, String password){
		// The third argument is a fixed "1.0.0" passed with every login.
		TabHostModel.getInstance().getYimeijsonclient().sendlogin(username, password,"1.0.0", new JsonResponse() {
			
			@Override
			public void handleSuccess(JSONObject response) {
				JSONData=parseJsonRpc(response);
				// A null parse result is reported as SECCUSEE_ERROR and marks the app logged out.
				if (JSONData==null) {
					MyApplication.getInstance().setLogin(false);
					notifyListeners(JsonState.SECCUSEE_ERROR);
			    }else{
			    	userdata = new UserData(JSONData);
			    	UserData.setInstance(userdata);
					try {
						TabHostModel.getInstance().getDatabase().setDB("Session", JSONData.getString("Session"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					TabHostModel.getInstance().getDatabase().setDB("uid", userdata.getUid());
					MyApplication.getInstance().setLogin(true);
					notifyListeners(JsonState.SECCUSEE);
			    }
			}
			
			@Override
			public void handleError(Enum<JsonState> params) {
				// Both failure kinds mark the app logged out; anything other than ERROR becomes
				// ERROR_NO_CONNECT.
				MyApplication.getInstance().setLogin(false);
				if(params==JsonState.ERROR){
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
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
