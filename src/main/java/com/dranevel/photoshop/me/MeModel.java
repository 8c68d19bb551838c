/*
 * Lazily created singleton observed by MeActivity. invoke asks the JSON client held by
 * TabHostModel to send its request and prints any exception.
 */
package com.dranevel.photoshop.me;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import org.json.JSONObject;

public class MeModel extends JsonModel {

	private static MeModel _instance;
	private JSONObject JSONData;
	private UserData userdata;

	public static MeModel getInstance() {
		if (_instance == null) {
			_instance = new MeModel();
		}
		return _instance;
	}

	public MeModel() {

	}

	/**
	 * Drops the cached data and the singleton, so the next getInstance builds a new model.
	 */
	public void clean() {
		JSONData = null;
		_instance = null;
	}

	public JSONObject getJSONData() {
		return this.JSONData;
	}

	@Override
	public void invoke() {
		try {
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
