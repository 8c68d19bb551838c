/*
 * Callback receiving either a JSON object or a JsonState error value.
 */
package com.dranevel.photoshop.connect;

import org.json.JSONObject;

public interface IJosnResponse {
	void onJsonSuccess(JSONObject jsonobject);

	void onError(Enum<JsonModel.JsonState> state);
}
