package com.dranevel.photoshop.data;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomePictureDetailsCommentListData 
{
 	private String Commentid;
 	private String Uid;
 	private String Nickname;
 	private String Headimg;
 	private String Date;
 	private String Des;
 	private ArrayList<HomePictureDetailsLowerCommentListData> lowercommentlist = new ArrayList<HomePictureDetailsLowerCommentListData>();

 	public HomePictureDetailsCommentListData(JSONObject json) 
 	{
 		Commentid = json.optString("Commentid");
 		Uid = json.optString("Uid");
 		Nickname = json.optString("Nickname");
 		Headimg = json.optString("Headimg");
 		Date = json.optString("Date");
 		Des = json.optString("Des");
 	}

	public String getCommentid() {
		return Commentid;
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

	public String getDate() {
		return Date;
	}

	public String getDes() {
		return Des;
	}

	public void sethomepicturedetailslowerCommentlistdata(ArrayList<HomePictureDetailsLowerCommentListData> lowercommentlist) {
		this.lowercommentlist = lowercommentlist;
	}

	public ArrayList<HomePictureDetailsLowerCommentListData> gethomepicturedetailslowerCommentlistdataData() {
		return lowercommentlist;
	}
}
