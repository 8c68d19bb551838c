/*
 * Collects request parameters, including string lists turned into JSON arrays, and returns them as
 * one JSON object along with the handler meant to receive the reply.
 */
package com.dranevel.photoshop.data;

import com.dranevel.photoshop.connect.IJosnResponse;
import com.dranevel.photoshop.connect.JsonHeadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTextAndImgRequest extends JsonHeadRequest 
{
	private IJosnResponse m_handler;
	private Map<String, Object> m_parameters;
	private Map<String, Object> m_parametersarray;
	/**
	 * This array is shared across calls to addLabelArray, so each call appends its items after
	 * those already added instead of starting a new array.
	 */
	JSONArray labelArray=new JSONArray();
	JSONArray detailArray=new JSONArray();
	public SendTextAndImgRequest(IJosnResponse handler) 
	{
		m_handler = handler;
		m_parameters = new HashMap<String, Object>();
		m_parametersarray= new HashMap<String, Object>();
	}
	
	public void addParameter(String name, Object value) 
	{
		// Null values are dropped here, so that key is simply absent from the built JSON.
		if(value != null)
			m_parameters.put(name, value);
	}
	public void addLabelArray(String name, ArrayList<String> tabarray) 
	{
		for(int i=0;i<tabarray.size();i++)
		labelArray.put(tabarray.get(i));
		m_parameters.put(name, labelArray);
	}
	
	public void addDetailArray(String name, ArrayList<String> Detail) 
	{
		for(int i=0;i<Detail.size();i++)
		detailArray.put(Detail.get(i));
		m_parameters.put(name, detailArray);
	}
	
	public IJosnResponse getJsonResponse() 
	{
		return m_handler;
	}

	public JSONObject toJsonobject() throws JSONException 
	{
		JSONObject jsonobject = new JSONObject();
		if(m_parameters.size() > 0) 
		{
			for(String key : m_parameters.keySet())
				jsonobject.putOpt(key, m_parameters.get(key));
		}
		return jsonobject;
	}
	
}
