package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class ReplyData 
{
	private static ReplyData _instance;
 	private String Date;
 	private int Commentid;
 	private String Des;
 	private ReplyShowData replycourseData;
 	private ReplyDataFromUser replydatafromuser;
 	
 	public static ReplyData getInstance() 
    {
		if (_instance == null) 
		{
			_instance = new ReplyData();
		}
 		return _instance;
    }
 	
 	public ReplyData()
 	{
 		
 	}
 	
 	public String getDes() {
		return Des;
	}

	public int getCommentid() {
		return Commentid;
	}

	public String getDate() {
		return Date;
	}
	
	public void setReplyCourseData(ReplyShowData courseData) {
		this.replycourseData = courseData;
	}
	
	public void setReplyDataFromUser(ReplyDataFromUser replydatafromuser) {
		this.replydatafromuser = replydatafromuser;
	}
	
	public ReplyShowData getReplyShowData()
	{
		return replycourseData;
	}
	
	public ReplyDataFromUser getReplyDataFromUser()
	{
		return replydatafromuser;
	}
	
	
	public ReplyData(JSONObject json) 
 	{
 		Date = json.optString("Date");
 		Commentid = json.optInt("Commentid");
 		Des = json.optString("Des");
 	}
	
}
