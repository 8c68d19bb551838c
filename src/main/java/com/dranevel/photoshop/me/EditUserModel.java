/*
 * Keeps one shared model that sends a profile save and reports the outcome to its observers.
 * send_edituserheadpicture sets up the request on the client from TabHostModel with the stored
 * session and a response handler, then queues the model; the queue later calls invoke, which sends
 * it. A successful reply replaces the UserData singleton, stores the uid and marks the user logged
 * in, while errors mark the user logged out.
 */
package com.dranevel.photoshop.me;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.util.MyApplication;

import org.json.JSONObject;

public class EditUserModel extends JsonModel {

	private static EditUserModel _instance;
	private JSONObject JSONData;
	private UserData userdata;
	
	/**
	 * Created lazily on first use; clean drops the instance so the next call builds a fresh one.
	 */
	public static EditUserModel getInstance() {
        if (_instance == null) {
            _instance = new EditUserModel();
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
	
	public void send_edituserheadpicture(String Uid,String Nickname,String Name,String Gender, String Mobile, String Mail, String Address, String Role,String picturestring,String Des) {
		// The session string comes from the local database under the key Session. The request is
		// only prepared here and goes out when invoke runs.
		TabHostModel.getInstance().getYimeijsonclient().send_edituserheadpicture(TabHostModel.getInstance().getDatabase().getDBString("Session"),Uid,Nickname,Name,Gender, Mobile, Mail, Address, Role,picturestring,Des,
                 new JsonResponse() {

                     @Override
                     public void handleSuccess(JSONObject response) {
                    	 JSONData = parseJsonRpc(response);
                    	
                         // A refused save marks the user logged out and reports SECCUSEE_ERROR.
                         if (JSONData == null) {
                         	MyApplication.getInstance().setLogin(false);
                         	notifyListeners(JsonState.SECCUSEE_ERROR);
                         	return;
                         }
                         // The parsed reply becomes the new current user, so anything reading
                         // UserData afterwards, such as the edit screen's refresh, sees the saved
                         // values.
                         userdata = new UserData(JSONData);
                         UserData.setInstance(userdata);
                         TabHostModel.getInstance().getDatabase().setDB("uid", userdata.getUid());
                         MyApplication.getInstance().setLogin(true);
                         notifyListeners(JsonState.SECCUSEE);
                     }

                     @Override
                     public void handleError(Enum<JsonState> e) {
                    	 MyApplication.getInstance().setLogin(false);
                         // ERROR is passed through unchanged; any other state is reported as
                         // ERROR_NO_CONNECT.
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
			// Exceptions are printed and reported as ERROR.
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(JsonState.ERROR);
		}
	}
}
