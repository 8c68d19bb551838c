/*
 * Keeps request parameters in a map together with the given callback, and serializes the map into
 * a JSON object when asked.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsCommentRequest extends JsonHeadRequest {
	private Map<String, Object> m_parameters;
	private IJosnResponse m_handler;

	public CourseDetailsCommentRequest(IJosnResponse handler) {
		m_handler = handler;
		m_parameters = new HashMap<String, Object>();
	}

	/**
	 * Null values never enter the map, so putOpt in toJsonobject only meets a null when the key
	 * itself is null, which it skips.
	 */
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
