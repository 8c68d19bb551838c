package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class MyCommentListShowData 
{
 	private String Des;
 	private String Date;
 	private MyCommentListShowDataItem mycommentlistshowdataitem;

 	public MyCommentListShowData(JSONObject json) 
 	{
 		Des = json.optString("Des");
 		Date = json.optString("Date");
 	}

	public String getDes() {
		return Des;
	}

	public String getDate() {
		return Date;
	}

	public void setMyCommentListShowDataItem(MyCommentListShowDataItem item) {
		this.mycommentlistshowdataitem = item;
	}

	public MyCommentListShowDataItem getMyCommentlistshowdataitem() {
		return mycommentlistshowdataitem;
	}
}
