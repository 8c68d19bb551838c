/*
 * Keeps non-null string parameters and the given callback, and converts the parameters into a new
 * JSON object whenever toJsonobject runs.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsVipRequest extends JsonHeadRequest {
	private Map<String, Object> m_parameters;
	private IJosnResponse m_handler;

	public IsVipRequest(IJosnResponse handler) {
		m_handler = handler;
		m_parameters = new HashMap<String, Object>();
	}

	/**
	 * Repeated keys overwrite, so adding ("k","1") then ("k","2") sends only "2"; a null value
	 * changes nothing.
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
