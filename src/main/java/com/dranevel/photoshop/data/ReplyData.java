/*
 * Holds one reply read from a JSON object: its date, comment id and text. The related show and the
 * replying user are attached separately through setters. A lazily created shared instance is also
 * available.
 */
package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class ReplyData 
{
	private static ReplyData _instance;
 	private String Date;
 	private int Commentid;
 	private String Des;
 	private ReplyShowData replyshowData;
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
	
	public void setReplyShowData(ReplyShowData showData) {
		this.replyshowData = showData;
	}
	
	public void setReplyDataFromUser(ReplyDataFromUser replydatafromuser) {
		this.replydatafromuser = replydatafromuser;
	}
	
	public ReplyShowData getReplyShowData()
	{
		return replyshowData;
	}
	
	public ReplyDataFromUser getReplyDataFromUser()
	{
		return replydatafromuser;
	}
	
	
	/**
	 * Reads only three keys. Missing strings become empty and a missing Commentid becomes 0. The
	 * show and user links stay null until their setters are called.
	 */
	public ReplyData(JSONObject json) 
 	{
 		Date = json.optString("Date");
 		Commentid = json.optInt("Commentid");
 		Des = json.optString("Des");
 	}
	
}
