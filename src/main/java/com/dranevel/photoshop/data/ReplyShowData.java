/*
 * Holds one show entry tied to a reply: its id, name, category, image, praise count, date, owner
 * and whether the viewer follows that owner. Values come from a JSON object. The no-argument
 * constructor leaves the strings null and the numbers and flag at their defaults.
 */
package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class ReplyShowData 
{
	private static ReplyShowData _instance;
 	private int Showid = 0;
 	private String Showname;
 	private String Classify;
 	private String Img;
 	private int PraiseCount;
 	private String Date;
 	private String Uid;
 	private String Nickname;
 	private boolean Followed;
 	private String Headimg;

 	public ReplyShowData()
 	{
 		
 	}
 	
 	/**
 	 * Absent keys give empty strings, 0 for Showid and PraiseCount, and false for Followed, so
 	 * this path never leaves a field null.
 	 */
 	public ReplyShowData(JSONObject json) 
 	{
 		Showid = json.optInt("Showid");
 		Showname = json.optString("Showname");
 		Img = json.optString("Img");
 		PraiseCount = json.optInt("PraiseCount");
 		Date = json.optString("Date");
 		Uid = json.optString("Uid");
 		Classify = json.optString("Classify");
 		Nickname = json.optString("Nickname");
 		Followed = json.optBoolean("Followed");
 		Headimg = json.optString("Headimg");
 	}
 	
 	public static ReplyShowData getInstance() 
    {
		if (_instance == null) 
		{
			_instance = new ReplyShowData();
		}
		
		
 		return _instance;
    }
 	
 	
 	public String getClassify() {
		return Classify;
	}

	public int getShowid() {
		return Showid;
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
	
	public String getUid() {
		return Uid;
	}

	public String getNickname() {
		return Nickname;
	}

	public boolean getFollowed() {
		return Followed;
	}

	public String getHeadimg() {
		return Headimg;
	}
	
}
