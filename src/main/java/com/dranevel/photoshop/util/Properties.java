/*
 * Shared constants: server endpoint, JPEG quality 70 and version string.
 */
package com.dranevel.photoshop.util;

public class Properties {
	public static final String HTTP_URL = "http://203.0.113.10/ps/api.php";
	public static final int JPG_QUALITY = 70;
public static final String VERSION = "1.0.0";

	
}
