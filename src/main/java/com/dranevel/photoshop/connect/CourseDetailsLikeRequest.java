/*
 * String parameters go into a HashMap, and toJsonobject copies every entry into a new JSON object;
 * the callback passed in is returned by getJsonResponse.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsLikeRequest extends JsonHeadRequest {
	private Map<String, Object> m_parameters;
	private IJosnResponse m_handler;

	public CourseDetailsLikeRequest(IJosnResponse handler) {
		m_handler = handler;
		m_parameters = new HashMap<String, Object>();
	}

	public void addParameter(String key, String value) {
		if (value != null) {
			m_parameters.put(key, value);
		}
	}

	public IJosnResponse getJsonResponse() {
		return m_handler;
	}

	/**
	 * HashMap iteration order is unspecified, so entries are copied in no particular order.
	 */
	public JSONObject toJsonobject() throws JSONException {
		JSONObject jsonobject = new JSONObject();
		if (m_parameters.size() > 0) {
			for (String key : m_parameters.keySet()) {
				Object value = m_parameters.get(key);
				jsonobject.putOpt(key, value);
			}
		}
		return jsonobject;
	}

}
