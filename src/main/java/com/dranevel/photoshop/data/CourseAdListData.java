package com.dranevel.photoshop.data;

import org.json.JSONObject;

/**
 * One ad of the ad list (course item shape): the course it opens and its picture.
 */
public class CourseAdListData 
{
 	private String Courseid;
 	private String Img;

 	public CourseAdListData(JSONObject json) 
 	{
 		Courseid = json.optString("Courseid");
 		Img = json.optString("Img");
 	}
}
