/*
 * Sends an email registration through the shared JSON client and turns the reply into login state
 * for observers. send_register attaches a response callback and queues this model, and invoke asks
 * the client to send its pending request. After a successful parse, a new shared UserData is
 * installed and the session and uid are saved to the app database before observers are told.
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

public class EmailRegisterModel extends JsonModel
{
	private static EmailRegisterModel _instance;
	private UserData userdata;
	private  JSONObject JSONData;
	
	public static EmailRegisterModel getInstance() 
	{
		if (_instance == null) 
		{
			_instance = new EmailRegisterModel();
		 }
		return _instance;
	}   
	
	@Override
	public void invoke() 
	{
		try
		{
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Dropping the singleton means the next getInstance creates a new model that has none of the
	 * old observers.
	 */
	public void clean() 
	{
		JSONData = null;
		_instance = null;
	}
	
	public JSONObject getJSONData() 
	{
		return JSONData;
	}
	
	public void send_register(String username,String password)
	{
		TabHostModel.getInstance().getYimeijsonclient().send_register(username, password,new JsonResponse() 
		{
			@Override
			public void handleSuccess(JSONObject json) 
			{
				JSONData = parseJsonRpc(json);
				if(JSONData == null)
				{
					MyApplication.getInstance().setLogin(false);
					notifyListeners(JsonState.SECCUSEE_ERROR);
				}
				else  
				{
					userdata = new UserData(JSONData);
					UserData.setInstance(userdata);
					try 
					{
						// getString throws if Session is missing. The exception is only printed,
						// so the uid is still saved and login is still set.
						TabHostModel.getInstance().getDatabase().setDB("Session", JSONData.getString("Session"));
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					TabHostModel.getInstance().getDatabase().setDB("uid", userdata.getUid());
					MyApplication.getInstance().setLogin(true);
					notifyListeners(JsonState.SECCUSEE);
				}
					
			}
			
			@Override
			public void handleError(Enum<JsonState> state) 
			{
				
				MyApplication.getInstance().setLogin(false);
				// Only ERROR passes through unchanged; any other error state is reported as
				// ERROR_NO_CONNECT.
				if (state == JsonState.ERROR) 
				{
					notifyListeners(JsonState.ERROR);
				}
				else 
				{
					notifyListeners(JsonState.ERROR_NO_CONNECT);
				}
			}
		});
		TaskQueue.getTaskQueue().add(this);
	}
	
}
