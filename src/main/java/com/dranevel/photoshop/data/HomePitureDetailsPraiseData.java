package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class HomePitureDetailsPraiseData 
{
 	private String Uid;
 	private String Headimg;

 	public HomePitureDetailsPraiseData(JSONObject json) 
 	{
 		Uid = json.optString("Uid");
 		Headimg = json.optString("Headimg");
 	}

	public String getUid() {
		return Uid;
	}

	public String getHeadimg() {
		return Headimg;
	}
}
