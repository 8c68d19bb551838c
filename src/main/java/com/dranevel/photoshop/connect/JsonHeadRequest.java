package com.dranevel.photoshop.connect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common supertype extended by every request class in this package: the reply's callback and the
 * request body that JsonClient posts.
 */
public class JsonHeadRequest {

	public IJosnResponse getJsonResponse() {
		return null;
	}

	public JSONObject toJsonobject() throws JSONException {
		return new JSONObject();
	}
}
