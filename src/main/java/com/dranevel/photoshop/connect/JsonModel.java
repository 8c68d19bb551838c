package com.dranevel.photoshop.connect;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.WeakHashMap;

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

	/** Screens paused by pauseObserver, each with the states that came while it was away. */
	private final WeakHashMap<Observer, List<Enum<JsonState>>> away = new WeakHashMap<Observer, List<Enum<JsonState>>>();

	/** Stops observing until resumeObserver; the states that come meanwhile are kept for it. */
	public void pauseObserver(Observer observer) {
		deleteObserver(observer);
		away.put(observer, new ArrayList<Enum<JsonState>>());
	}

	/** Observes again, first hearing the states that came while paused. */
	public void resumeObserver(Observer observer) {
		addObserver(observer);
		List<Enum<JsonState>> missed = away.remove(observer);
		if (missed != null) {
			for (Enum<JsonState> state : missed) {
				observer.update(this, state);
			}
		}
	}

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
				for (List<Enum<JsonState>> missed : away.values()) {
					missed.add(status);
				}
			}
		});
	}
	// parse the json
	protected JSONObject parseJsonRpc(JSONObject jsonobject) {
		// A missing Success counts as failure; the result is then null, and Des goes into the
		// shared static ErrorString.
		if (!jsonobject.optBoolean("Success")) {
			ErrorString = jsonobject.optString("Des");
			jsonobject = null;
		}
		return jsonobject;
	}

}
