/*
 * Collects non-null string parameters for one request and, through toJsonobject, hands them over
 * as a new JSON object together with the callback stored at construction.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsHeaderRequest extends JsonHeadRequest {
	private Map<String, Object> m_parameters;
	private IJosnResponse m_handler;

	/**
	 * The handler is stored as given with no null check, so getJsonResponse can return null.
	 */
	public CourseDetailsHeaderRequest(IJosnResponse handler) {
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
