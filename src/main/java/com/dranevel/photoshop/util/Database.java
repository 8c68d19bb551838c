/*
 * Stores user info as strings in the SharedPreferences passed to getInstance and writes each value
 * at once. One instance is kept, and it is rebuilt whenever a different SharedPreferences object
 * is passed.
 */
package com.dranevel.photoshop.util;

import android.content.SharedPreferences;

/**
 * @类名 ：Database
 *
 * @功能描述 ：用户信息 ("userinfo") 的本地存储, 写入即保存
 */
public class Database {
	private static Database _instance = null;
	private SharedPreferences settings;

	private Database(SharedPreferences settings) {
		this.settings = settings;
	}

	public static Database getInstance(SharedPreferences settings) {
		// Compared by identity, so passing the same object again reuses the instance.
		if (_instance == null || _instance.settings != settings) {
			_instance = new Database(settings);
		}
		return _instance;
	}

	public String getDBString(String key) {
		return settings.getString(key, "");
	}

	public String getDBWidth(String key) {
		// Unset keys read as "-1" here but as "" through getDBString.
		return settings.getString(key, "-1");
	}

	public void setDB(String key, String value) {
		// commit writes synchronously before it returns.
		settings.edit().putString(key, value).commit();
	}

	public void setDBWIDTH(String key, String value) {
		setDB(key, value);
	}

	public void setDBWIDTH(String key, int value) {
		// Numbers and booleans are stored as text: 42 becomes "42" and true becomes "true".
		setDB(key, String.valueOf(value));
	}

	public void setDBWIDTH(String key, boolean value) {
		setDB(key, String.valueOf(value));
	}
}
