package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class MyCommentListCourseData 
{
 	private String Des;
 	private String Date;
 	private MyCommentListCourseDataItem mycommentlistcoursedataitem;

 	public MyCommentListCourseData(JSONObject json) 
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

	public void setMyCommentListCourseDataItem(MyCommentListCourseDataItem item) {
		this.mycommentlistcoursedataitem = item;
	}

	public MyCommentListCourseDataItem getMycommentlistcoursedataitem() {
		return mycommentlistcoursedataitem;
	}
}
