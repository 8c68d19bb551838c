package com.dranevel.photoshop.connect;

import android.os.Handler;

import java.util.Observable;

import org.json.JSONObject;

public abstract class JsonModel extends Observable implements TaskQueue.Itask {
	public enum JsonState {
		SECCUSEE, SECCUSEE_ERROR, ERROR, ERROR_NO_CONNECT,SECCUSEE_TWO,SECCUSEE_ERROR_TWO,SECCUSEE_THREE,SECCUSEE_ERROR_THREE,SECCUSEE_FOUR,SECCUSEE_ERROR_FOUR,SECCUSEE_FIVE,SECCUSEE_ERROR_FIVE,SECCUSEE_SIX,SECCUSEE_ERROR_SIX,SECCUSEE_SEVEN,SECCUSEE_ERROR_SEVEN
	}

	Enum<JsonState> jsonstate;

	/**
	 * Observers run on the thread that constructed this model, through that thread's Looper.
	 */
	Handler _jsonrpcHandler = new Handler();

	public static String ErrorString = "";

	@Override
	public abstract void invoke();
	// Feed back good or bad news to listeners
	protected void notifyListeners(final Enum<JsonState> status) {
		jsonstate = status;
		_jsonrpcHandler.post(new Runnable() {
			public void run() {
				// Without this, notifyObservers does nothing.
				setChanged();
				/*
				 * something is changed and we notify the listeners
				 */
				
				notifyObservers(status);
			}
		});
	}
	// parse the json
	protected JSONObject parseJsonRpc(JSONObject jsonobject) {
		JSONObject _jsonobject = jsonobject;
		// A missing Success counts as failure; the result is then null, and Des goes into the
		// shared static ErrorString.
		if (!_jsonobject.optBoolean("Success")) {
			ErrorString = _jsonobject.optString("Des");
			_jsonobject = null;
		}
		return _jsonobject;
	}

}
