package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class MyCommentListShowDataItem 
{
 	private String Img;

 	public MyCommentListShowDataItem(JSONObject json) 
 	{
 		Img = json.optString("Img");
 	}

	public String getImg() {
		return Img;
	}
}
