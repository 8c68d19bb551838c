/*
 * Singleton model that posts user feedback. sedn_suggestion prepares the request on TabHostModel's
 * shared client and queues this model, and invoke sends it. The callbacks store the parsed reply
 * and notify observers with a JsonState.
 */
package com.dranevel.photoshop.set;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import org.json.JSONObject;

public class SuggestionModel  extends JsonModel{

	private static SuggestionModel _instance = null;
	private JSONObject JSONData;
	public static SuggestionModel getInstance() {
		if (_instance == null) {
			_instance = new SuggestionModel();
		}
		return _instance;
	}
	public void clean(){
		JSONData = null;
		_instance = null;
	}

	public JSONObject getJSONData(){
		return	JSONData;
	}
	
	public void sedn_suggestion(String Feedback,String Version){
		
		// The session comes from the stored Session value and the uid comes from UserData, so both
		// are read when the request is built.
		TabHostModel.getInstance().getYimeijsonclient().sedn_suggestion(TabHostModel.getInstance().getDatabase().getDBString("Session"), Feedback, Version, UserData.getInstance().getUid() , new JsonResponse() {

			@Override
			public void handleSuccess(JSONObject response) {
				// The parsed reply is kept for getJSONData and is null when parsing yields
				// nothing.
				JSONData = parseJsonRpc(response);
				if(JSONData == null)
				{
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}
				else
				{
					notifyListeners(JsonState.SECCUSEE);
				}
			}

			@Override
			public void	 handleError(Enum<JsonState> errorCode) {
				
				if(errorCode == JsonState.ERROR)
				{	
					notifyListeners(errorCode);
				}
				else
				{
					notifyListeners(JsonState.ERROR_NO_CONNECT);
				}

			}			
		});
		TaskQueue.getTaskQueue().add(this);			
	}		
	@Override
	public void invoke()
	{
		try {
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
			// A send failure is reported as ERROR, which SuggestionActivity answers by closing its
			// progress dialog and showing the connection-failure toast.
			notifyListeners(JsonState.ERROR);
		}
	}	
}
