package com.dranevel.photoshop.util;

import android.util.Base64;

public class Base64Encoder {

	/**
	 * Base64 text of the bytes, on one line (pictures for upload).
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
