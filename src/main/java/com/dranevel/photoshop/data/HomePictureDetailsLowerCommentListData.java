package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class HomePictureDetailsLowerCommentListData 
{
 	private String Uid;
 	private String Nickname;
 	private String ToUid;
 	private String ToNickname;
 	private String Des;

 	public HomePictureDetailsLowerCommentListData(JSONObject json) 
 	{
 		Uid = json.optString("Uid");
 		Nickname = json.optString("Nickname");
 		ToUid = json.optString("ToUid");
 		ToNickname = json.optString("ToNickname");
 		Des = json.optString("Des");
 	}

	public String getUid() {
		return Uid;
	}

	public String getNickname() {
		return Nickname;
	}

	public String getToUid() {
		return ToUid;
	}

	public String getToNickname() {
		return ToNickname;
	}

	public String getDes() {
		return Des;
	}
}
