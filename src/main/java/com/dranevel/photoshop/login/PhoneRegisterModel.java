/*
 * Singleton model behind phone registration: each send method builds a request on the JSON client
 * from TabHostModel with a JsonResponse callback, then queues itself on TaskQueue, whose invoke()
 * sends the pending request. Responses pass through parseJsonRpc, where null means the server
 * refused. Outcomes are reported to listeners as JsonState values, with the TWO states kept for
 * the code request.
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

public class PhoneRegisterModel extends JsonModel {
	private JSONObject JSONData;
	private UserData userdata;

	/**
	 * Created lazily and without locking; clean() resets it so the next getInstance() builds a new
	 * one.
	 */
	private static PhoneRegisterModel _instance = null;

	public static PhoneRegisterModel getInstance() {
		if (_instance == null) {
			_instance = new PhoneRegisterModel();
		}
		return _instance;
	}

	public void clean() {
		JSONData = null;
		_instance = null;

	}

	public JSONObject getJSONData() {
		return JSONData;
	}
	public void send_phone_register(String username,String password,String Longitude,String Latitude,String Code) {
		TabHostModel.getInstance().getYimeijsonclient()
				.send_phone_register(username,password,Longitude,Latitude,Code, new JsonResponse() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONData = parseJsonRpc(response);
						// A null parse result is reported as SECCUSEE_ERROR and clears the login
						// flag.
						if (JSONData == null) {
							MyApplication.getInstance().setLogin(false);
							notifyListeners(JsonState.SECCUSEE_ERROR);
						} else {
							userdata = new UserData(JSONData);
							UserData.setInstance(userdata);
							try {
								// A missing "Session" key only prints the exception; uid is still
								// stored and success is still reported.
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
					public void handleError(Enum<JsonModel.JsonState> errorCode) {
						MyApplication.getInstance().setLogin(false);
						// Any error code other than ERROR is reported as ERROR_NO_CONNECT.
						if(errorCode == JsonState.ERROR)
						{
							notifyListeners(JsonState.ERROR);
						}else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);	
						}
					}
				});
		// The request is built first and only sent when the queue calls invoke().
		TaskQueue.getTaskQueue().add(this);
	}
	public void send_code(String Mobile) {
		TabHostModel.getInstance().getYimeijsonclient()
				.send_code(Mobile, new JsonResponse() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONData = parseJsonRpc(response);
						if (JSONData == null) {
							notifyListeners(JsonState.SECCUSEE_ERROR_TWO);
						} else {
							notifyListeners(JsonState.SECCUSEE_TWO);
						}
					}

					@Override
					public void handleError(Enum<JsonModel.JsonState> errorCode) {
						if(errorCode == JsonState.ERROR)
						{
							notifyListeners(JsonState.ERROR);
						}else {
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
