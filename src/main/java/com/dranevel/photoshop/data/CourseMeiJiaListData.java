package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class CourseMeiJiaListData 
{
 	private String Courseid;
 	private String Coursename;
 	private String Img;
 	private String ThumbImg;
 	private String Date;
 	private String TYPE;

 	public CourseMeiJiaListData(JSONObject json) 
 	{
 		Courseid = json.optString("Courseid");
 		Coursename = json.optString("Coursename");
 		Img = json.optString("Img");
 		ThumbImg = json.optString("ThumbImg");
 		Date = json.optString("Date");
 		TYPE = json.optString("TYPE");
 	}

	public String getCourseid() {
		return Courseid;
	}

	public String getCoursename() {
		return Coursename;
	}

	public String getImg() {
		return Img;
	}

	public String getThumbImg() {
		return ThumbImg;
	}

	public String getDate() {
		return Date;
	}

	public String getTYPE() {
		return TYPE;
	}
}
