package com.dranevel.photoshop.data;

import com.dranevel.photoshop.connect.IJosnResponse;
import com.dranevel.photoshop.connect.JsonHeadRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePictureDetailsCommentRequest extends JsonHeadRequest 
{
	private IJosnResponse m_handler;
	private Map<String, Object> m_parameters;

	public HomePictureDetailsCommentRequest(IJosnResponse handler) 
	{
		m_handler = handler;
		m_parameters = new HashMap<String, Object>();
	}
	
	public void addParameter(String name, String value) 
	{
		if(value != null)
			m_parameters.put(name, value);
	}
	
	public IJosnResponse getJsonResponse() 
	{
		return m_handler;
	}

	public JSONObject toJsonobject() throws JSONException 
	{
		JSONObject jsonobject = new JSONObject();
		for(String key : m_parameters.keySet())
			jsonobject.putOpt(key, m_parameters.get(key));
		return jsonobject;
	}
}
