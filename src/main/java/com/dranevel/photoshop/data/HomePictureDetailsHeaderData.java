package com.dranevel.photoshop.data;

import org.json.JSONObject;

/**
 * The header of a show's details (the whole reply of send_picture_header): the show, its author
 * and this user's like, favourite and follow states. Its pictures, labels and likers are read by
 * ShowPictureDetailsModel.addheadlist.
 */
public class HomePictureDetailsHeaderData 
{
 	private String Showname;
 	private String Content;
 	private String Date;
 	private String Uid;
 	private String Nickname;
 	private String Headimg;
 	private int PraiseCount;
 	private boolean Praise;
 	private boolean Fav;
 	private boolean Followed;

 	public HomePictureDetailsHeaderData(JSONObject json) 
 	{
 		Showname = json.optString("Showname");
 		Content = json.optString("Content");
 		Date = json.optString("Date");
 		Uid = json.optString("Uid");
 		Nickname = json.optString("Nickname");
 		Headimg = json.optString("Headimg");
 		PraiseCount = json.optInt("PraiseCount");
 		Praise = json.optBoolean("Praise");
 		Fav = json.optBoolean("Fav");
 		Followed = json.optBoolean("Followed");
 	}

	public String getShowname() {
		return Showname;
	}

	public String getContent() {
		return Content;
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

	public String getHeadimg() {
		return Headimg;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public boolean getPraise() {
		return Praise;
	}

	public boolean getFav() {
		return Fav;
	}

	public boolean getFollowed() {
		return Followed;
	}
}
