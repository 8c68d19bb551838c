package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class CollectShowData 
{
 	private String Showname;
 	private String Img;
 	private int PraiseCount;
 	private String Date;
 	private String Nickname;
 	private String Headimg;

 	public CollectShowData(JSONObject json) 
 	{
 		Showname = json.optString("Showname");
 		Img = json.optString("Img");
 		PraiseCount = json.optInt("PraiseCount");
 		Date = json.optString("Date");
 		Nickname = json.optString("Nickname");
 		Headimg = json.optString("Headimg");
 	}

	public String getShowname() {
		return Showname;
	}

	public String getImg() {
		return Img;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public String getDate() {
		return Date;
	}

	public String getNickname() {
		return Nickname;
	}

	public String getHeadimg() {
		return Headimg;
	}
}
