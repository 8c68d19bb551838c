/*
 * Singleton model holding the last upgrade-check answer: download link, description text and an
 * update flag. sendupgrade prepares the request on the client that TabHostModel shares and queues
 * this model, and invoke sends it. The response callbacks fill the fields and notify observers
 * with a JsonState.
 */
package com.dranevel.photoshop.set;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.main.TabHostModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SetListModel  extends JsonModel{
	private static SetListModel _instance = null;
	private String	 downappurl = "";
	private String	 info = "";
	private int Integral;
	private int	update	=	0;
	public static SetListModel getInstance() {
		if (_instance == null) {
			_instance = new SetListModel();
		}
		return _instance;
	}
	public void clean(){
		// The next getInstance call then creates a fresh model with empty link and info and update
		// 0.
		_instance = null;
	}
	public int getupdate()
	{
		return update;
	}
	public String	getInfo()
	{
		return info;
	}
	public String getDownappurl() {
		return downappurl;
	}
	public void sendupgrade(String Version){
		TabHostModel.getInstance().getYimeijsonclient().sendupgrade(Version, new JsonResponse() {

			@Override
			public void handleSuccess(JSONObject response) {
				
				// A null parse result is reported as SECCUSEE_ERROR, which the activity shows with
				// JsonModel.ErrorString.
				JSONObject jdata = parseJsonRpc(response);
				if(jdata == null)
				{
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}
				else
				{
					try {
						// Keys are read in order. If one is missing, the fields before it already
						// hold new values, the rest keep old ones, and SECCUSEE is still sent.
						downappurl = jdata.getString("Link");
						info	= jdata.getString("Des");
						update = jdata.getInt("Update");
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
					notifyListeners(JsonState.SECCUSEE);					
				}
			
			}

			@Override
			public void	 handleError(Enum<JsonState> errorCode) {
				
				// ERROR is passed on as it is; any other code becomes ERROR_NO_CONNECT.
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
			// Exceptions from sending are printed, and no state is sent to observers.
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
