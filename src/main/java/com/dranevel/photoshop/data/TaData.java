/*
 * Holds another user's public profile as parsed from a JSON object: follow state, friend, follower
 * and show counts, description, id, nickname and head image. A lazily created shared instance
 * backed by the empty constructor is also offered.
 */
package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class TaData 
{
	private static TaData _instance;
 	private boolean Followed;
	private int FriendCount;
	private int FollowerCount;
	private String Des;
	private int ShowCount;
	private String Uid;
	private String Nickname;
	private String Headimg;
	
	
 	public static TaData getInstance() 
    {
		if (_instance == null) 
		{
			_instance = new TaData();
		}
 		return _instance;
    }
 	public TaData()
 	{
 		
 	}
 	public boolean getFollowed() {
		return Followed;
	}
	public int getFriendCount() {
		return FriendCount;
	}
	public int getFollowerCount() {
		return FollowerCount;
	}
	public String getDes() {
		return Des;
	}
	public int getShowCount() {
		return ShowCount;
	}
	public String getUid() {
		return Uid;
	}
	public String getNickname() {
		return Nickname;
	}
	public String getHeadimg() {
		return Headimg;
	}
	
	/**
	 * Missing keys give 0 for the counts, false for Followed and empty strings for the text
	 * fields. For example, a payload with only Uid yields all-zero counts.
	 */
	public TaData(JSONObject json) 
	{
		FollowerCount = json.optInt("FollowerCount");
 		FriendCount = json.optInt("FriendCount");
 		Des = json.optString("Des");
 		ShowCount = json.optInt("ShowCount");
 		Followed = json.optBoolean("Followed");
 		Uid = json.optString("Uid");
 		Nickname = json.optString("Nickname");
 		Headimg = json.optString("Headimg");
	}

}
