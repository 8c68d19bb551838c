/*
 * Singleton model that sends the two password-reset requests, a verification-code request and the
 * new-password submission, and reports each result to its observers as a JsonState. Each method
 * registers a callback with the shared JSON client and then queues the model, whose invoke calls
 * sendqequest to send the request. The code request answers with the _TWO states. The reset
 * answers with SECCUSEE or SECCUSEE_ERROR, and on success it also logs the user in and stores the
 * session details.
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
 * 功能:找回密码
 */
public class ForgetPassWordModel extends JsonModel{
	private static ForgetPassWordModel _instance=null;
	private JSONObject JSONData;
	private UserData userdata;
	public static ForgetPassWordModel getInstance(){
		if(_instance==null){
			_instance=new ForgetPassWordModel();
		}
		return _instance;
	}
	/**
	 * Drops the shared instance so the next getInstance builds a fresh model; observers registered
	 * on the old one are not carried over.
	 */
	public void clean(){
		JSONData=null;
		_instance=null;
	}
	public JSONObject getJSONData(){
		return JSONData;
	};
	/**
	 * 获取找回验证码
	 * @param Mobile
	 */
	public void send_forgetword_code(String Mobile){
		TabHostModel.getInstance().getYimeijsonclient().send_forgetword_code(Mobile, new JsonResponse() {
			
			@Override
			public void handleSuccess(JSONObject response) {
					JSONData=parseJsonRpc(response);
				// A null result from parseJsonRpc is treated as a rejected request.
				if (JSONData==null) {
					notifyListeners(JsonState.SECCUSEE_ERROR_TWO);
			    }else{
			    	notifyListeners(JsonState.SECCUSEE_TWO);
			    }
			
			}
			
			@Override
			public void handleError(Enum<JsonState> params) {
				// Any error other than ERROR is reported as ERROR_NO_CONNECT.
				if(params==JsonState.ERROR){
					notifyListeners(JsonState.ERROR);
				}else{
					notifyListeners(JsonState.ERROR_NO_CONNECT);
				}
				
			}
		});
		// The model is queued only after the callback is registered with the client, so invoke
		// sends a request whose handler is already in place.
		TaskQueue.getTaskQueue().add(this);
	}
	/**
	 * 新密码提交
	 * @param phonenumber
	 * @param password
	 * @param code
	 */
	public void send_newword(String phonenumber,String password,String code){
		TabHostModel.getInstance().getYimeijsonclient().send_newword(phonenumber,password,code, new JsonResponse() {
			
			@Override
			public void handleSuccess(JSONObject response) {
				JSONData=parseJsonRpc(response);
				if (JSONData==null) {
					MyApplication.getInstance().setLogin(false);
					notifyListeners(JsonState.SECCUSEE_ERROR);
			    }else{
			    	// A successful reset doubles as a login: the returned user becomes the global
			    	// UserData, and its Session, username and uid are saved.
			    	userdata = new UserData(JSONData);
			    	UserData.setInstance(userdata);
					try {
						TabHostModel.getInstance().getDatabase().setDB("Session", JSONData.getString("Session"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					TabHostModel.getInstance().getDatabase().setDB("username", userdata.getName());
					TabHostModel.getInstance().getDatabase().setDB("uid", userdata.getUid());
					MyApplication.getInstance().setLogin(true);
			    	notifyListeners(JsonState.SECCUSEE);
			    }
			}
			
			@Override
			public void handleError(Enum<JsonState> params) {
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
