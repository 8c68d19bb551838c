/*
 * Stores string parameters and a callback; toJsonobject copies the parameters into a fresh JSON
 * object, which is empty when none were added.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetWordRequest extends JsonHeadRequest {
	private Map<String, Object> m_parameters;
	private IJosnResponse m_handler;

	public ForgetWordRequest(IJosnResponse handler) {
		m_handler = handler;
		m_parameters = new HashMap<String, Object>();
	}

	/**
	 * A null value is skipped, so any earlier value under that key remains, while a non-null one
	 * replaces it.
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
