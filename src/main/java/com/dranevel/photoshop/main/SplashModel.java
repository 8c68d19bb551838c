/*
 * Sends login, usage-count and VIP requests through the client owned by TabHostModel, then turns
 * the replies into stored state and listener events. Each send method registers a JsonResponse
 * callback with that shared client and then adds this model to the TaskQueue. invoke() is the step
 * that asks the client to send its pending request. A successful login publishes a UserData
 * instance and stores the session and uid in TabHostModel's Database. Errors reach listeners as
 * ERROR, or as ERROR_NO_CONNECT for any other failure state.
 */
package com.dranevel.photoshop.main;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.util.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashModel extends JsonModel {
	private JSONObject JSONData = null;
	private static SplashModel _instance = null;
	private UserData userdata;

	/**
	 * Creates the singleton lazily; after clean() the next call builds a fresh model with no
	 * JSONData.
	 */
	public static SplashModel getInstance() {
		if (_instance == null)
			_instance = new SplashModel();
		return _instance;
	}

	public void clean() {
		JSONData = null;
		_instance = null;
	}

	public JSONObject getJSONData() {
		return JSONData;
	}
	
	public void sendlogin(String username, String password) {
		TabHostModel.getInstance().getYimeijsonclient().sendlogin(username, password,"1.0.0",
				new JsonResponse() {

					@Override
					public void handleSuccess(JSONObject response) {
						// parseJsonRpc yields null for a reply it rejects; login is then marked
						// false and, unlike the error path, no listener is notified.
						JSONData = parseJsonRpc(response);
						if (JSONData == null){
							MyApplication.getInstance().setLogin(false);
							return;
						}
						userdata = new UserData(JSONData);
						UserData.setInstance(userdata);
							// The login flag is set only after both values are stored; a reply
							// lacking Session throws before setLogin(true), yet SECCUSEE is still
							// sent below.
							try {
								TabHostModel.getInstance().getDatabase().setDB(TabHostModel.SN, JSONData.getString(TabHostModel.SN));
								TabHostModel.getInstance().getDatabase().setDB(TabHostModel.DB_UID, userdata.getUid());
								MyApplication.getInstance().setLogin(true);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						notifyListeners(JsonState.SECCUSEE);
					}

					@Override
					public void handleError(Enum<JsonState> jsonState) {
						// Any failure clears the login flag before listeners are told.
						MyApplication.getInstance().setLogin(false);
						if (jsonState == JsonState.ERROR) {
							notifyListeners(JsonState.ERROR);
						} else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);
						}
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}
	public void sendcount(String ieme) {
		TabHostModel.getInstance().getYimeijsonclient().sendcount(ieme,
				new JsonResponse() {

					@Override
					public void handleSuccess(JSONObject response) {
						// A null reply changes nothing. A missing key stops at the first
						// JSONException, so isVip can be stored without count. Success never
						// notifies listeners.
						if (response != null){
							try {
								// Only isVip == 1 counts as VIP; 0, 2 or any other number stores
								// false.
								if (response.getInt("isVip") == 1){
									TabHostModel.getInstance().getDatabase().setDBWIDTH(TabHostModel.ISVIP, true);
								}else{
									TabHostModel.getInstance().getDatabase().setDBWIDTH(TabHostModel.ISVIP, false);
								}
								TabHostModel.getInstance().getDatabase().setDBWIDTH(TabHostModel.DWCSXZ, response.getInt("count"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void handleError(Enum<JsonState> jsonState) {
						if (jsonState == JsonState.ERROR) {
							notifyListeners(JsonState.ERROR);
						} else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);
						}
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}
	public void sendisvip(String ieme) {
		TabHostModel.getInstance().getYimeijsonclient().sendisvip(ieme,
				new JsonResponse() {

					// The reply is ignored; only failures reach listeners.
					@Override
					public void handleSuccess(JSONObject response) {
					}

					@Override
					public void handleError(Enum<JsonState> jsonState) {
						if (jsonState == JsonState.ERROR) {
							notifyListeners(JsonState.ERROR);
						} else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);
						}
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}
	public void sendaddvip(String ieme) {
		TabHostModel.getInstance().getYimeijsonclient().sendaddvip(ieme,
				new JsonResponse() {

					// As in sendisvip, success does nothing and only failures are reported.
					@Override
					public void handleSuccess(JSONObject response) {
					}

					@Override
					public void handleError(Enum<JsonState> jsonState) {
						if (jsonState == JsonState.ERROR) {
							notifyListeners(JsonState.ERROR);
						} else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);
						}
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}
	/**
	 * Exceptions from sending are printed and not rethrown, so the caller of invoke() sees no
	 * failure.
	 */
	@Override
	public void invoke() {
		try {
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
