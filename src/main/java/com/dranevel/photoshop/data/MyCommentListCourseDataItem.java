package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class MyCommentListCourseDataItem 
{
 	private String Img;

 	public MyCommentListCourseDataItem(JSONObject json) 
 	{
 		Img = json.optString("Img");
 	}

	public String getImg() {
		return Img;
	}
}
