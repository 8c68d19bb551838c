package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class MyFollowData 
{
 	private String Uid;
 	private String Headimg;
 	private String Nickname;
 	private int FollowerCount;
 	private int ShowCount;

 	public MyFollowData(JSONObject json) 
 	{
 		Uid = json.optString("Uid");
 		Headimg = json.optString("Headimg");
 		Nickname = json.optString("Nickname");
 		FollowerCount = json.optInt("FollowerCount");
 		ShowCount = json.optInt("ShowCount");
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

	public int getFollowerCount() {
		return FollowerCount;
	}

	public int getShowCount() {
		return ShowCount;
	}
}
