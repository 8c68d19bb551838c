/*
 * Holds the id, head image and nickname of a reply's author. The fields are filled from a JSON
 * object or left null by the empty constructor, and a lazily created shared instance is offered.
 */
package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class ReplyDataFromUser 
{
	private static ReplyDataFromUser _instance;
 	private String Uid;
 	private String Headimg;
 	private String Nickname;

 	public static ReplyDataFromUser getInstance() 
    {
		if (_instance == null) 
		{
			_instance = new ReplyDataFromUser();
		}
 		return _instance;
    }
 	
 	public ReplyDataFromUser()
 	{
 	
 	}

	public String getUid() {
		return Uid;
	}

	public String getHeadimg() {
		return Headimg;
	}

	public String getNickname() {
		return Nickname;
	}
	
	public ReplyDataFromUser(JSONObject json) 
	{
		Uid = json.optString("Uid");
 		Headimg = json.optString("Headimg");
 		Nickname = json.optString("Nickname");
	}
	
}
