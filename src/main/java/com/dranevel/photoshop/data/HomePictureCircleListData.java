package com.dranevel.photoshop.data;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomePictureCircleListData 
{
 	private int Showid;
 	private String Showname;
 	private String Img;
 	private int ImgWidth;
 	private int ImgHeight;
 	private String Headimg;
 	private String Nickname;
 	private String Date;
 	private int PraiseCount;
 	private int CommentCount;
 	private ArrayList<String> lablelist = new ArrayList<String>();
 	private ArrayList<PictureData> pictrueurllist = new ArrayList<PictureData>();

 	public HomePictureCircleListData(JSONObject json) 
 	{
 		Showid = json.optInt("Showid");
 		Showname = json.optString("Showname");
 		Img = json.optString("Img");
 		ImgWidth = json.optInt("ImgWidth");
 		ImgHeight = json.optInt("ImgHeight");
 		Headimg = json.optString("Headimg");
 		Nickname = json.optString("Nickname");
 		Date = json.optString("Date");
 		PraiseCount = json.optInt("PraiseCount");
 		CommentCount = json.optInt("CommentCount");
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

	public int getImgWidth() {
		return ImgWidth;
	}

	public int getImgHeight() {
		return ImgHeight;
	}

	public String getHeadimg() {
		return Headimg;
	}

	public String getNickname() {
		return Nickname;
	}

	public String getDate() {
		return Date;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setLablelist(ArrayList<String> lablelist) {
		this.lablelist = lablelist;
	}

	public ArrayList<String> getLablelist() {
		return lablelist;
	}

	public void setPictrueurllist(ArrayList<PictureData> pictrueurllist) {
		this.pictrueurllist = pictrueurllist;
	}

	public ArrayList<PictureData> getpictrueurllist() {
		return pictrueurllist;
	}
}
