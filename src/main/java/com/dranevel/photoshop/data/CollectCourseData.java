package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class CollectCourseData 
{
 	private String Courseid;
 	private String Coursename;
 	private String ThumbImg;
 	private String TYPE;

 	public CollectCourseData(JSONObject json) 
 	{
 		Courseid = json.optString("Courseid");
 		Coursename = json.optString("Coursename");
 		ThumbImg = json.optString("ThumbImg");
 		TYPE = json.optString("TYPE");
 	}

	public String getCourseid() {
		return Courseid;
	}

	public String getCoursename() {
		return Coursename;
	}

	public String getTYPE() {
		return TYPE;
	}

	public String getThumbImg() {
		return ThumbImg;
	}
}
