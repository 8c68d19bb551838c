/*
 * Holds only a flag, on by default, for Android logging.
 */
package com.dranevel.photoshop.util;

public final class Logger {
	private static boolean _androidLogEnabled = true;
}
