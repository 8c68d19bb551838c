/*
 * Singleton that submits a post and reports the reply as a JsonState to its registered observers.
 * send_imgandpicture hands the request and a response callback to the shared JSON client, then
 * queues this model on TaskQueue; invoke asks the client to send its request.
 */
package com.dranevel.photoshop.photo;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class SendTextAndImgActivityModel extends JsonModel {

	private static SendTextAndImgActivityModel _instance;
	private JSONObject                        JSONData;
	private UserData                          userdata;
	private ArrayList<String>                 tagarray    = new ArrayList<String>();

	/**
	 * Created lazily on first call; clean discards it, so a later call returns a new object and
	 * observers on the old one no longer get results.
	 */
	public static SendTextAndImgActivityModel getInstance() {
		if (_instance == null)
			_instance = new SendTextAndImgActivityModel();
		return _instance;
	}

	private SendTextAndImgActivityModel() {

	}

	public void clean() {
		JSONData = null;
		_instance = null;
	}

	public JSONObject getJSONData() {
		return JSONData;
	}

	public void send_imgandpicture(String Content, String Showname, ArrayList<String> tabarray, ArrayList<String> Detail) {
		// The session comes from the local database and the user id from UserData; a reply that
		// parseJsonRpc turns into null is reported as SECCUSEE_ERROR, and anything else as
		// SECCUSEE.
		TabHostModel.getInstance().getYimeijsonclient().send_imgandpicture(TabHostModel.getInstance().getDatabase().getDBString("Session"),
				UserData.getInstance().getUid(), Content, Showname, tabarray, Detail, new JsonResponse() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONData = parseJsonRpc(response);
						if (JSONData == null) {
							notifyListeners(JsonState.SECCUSEE_ERROR);
						} else {
							notifyListeners(JsonState.SECCUSEE);
						}
					}

					@Override
					public void handleError(Enum<JsonModel.JsonState> ErrorCode) {

						// ERROR is passed through; every other error code is reported as
						// ERROR_NO_CONNECT.
						if (ErrorCode == JsonState.ERROR) {
							notifyListeners(JsonState.ERROR);
						} else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);
						}

					}

				});
		TaskQueue.getTaskQueue().add(this);

	}

	public void invoke() {
		// Exceptions from the client are printed and not rethrown.
		try {
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
