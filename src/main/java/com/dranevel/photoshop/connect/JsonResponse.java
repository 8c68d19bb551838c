/*
 * Turns the callback interface into two abstract hooks: onJsonSuccess and onError forward their
 * argument unchanged to handleSuccess and handleError, which subclasses implement.
 */
package com.dranevel.photoshop.connect;

import org.json.JSONObject;

public abstract class JsonResponse implements IJosnResponse{

	@Override
	public void onJsonSuccess(JSONObject jsonobject) {
		handleSuccess(jsonobject);
	}
	
	public abstract void handleSuccess(JSONObject jsonobject);

	@Override
	public void onError(Enum<JsonModel.JsonState> state) {
		handleError(state);
	}
	
	public abstract void handleError(Enum<JsonModel.JsonState> state);

}
