package com.selnedor.lib;

import android.content.Context;
import android.util.Log;

/** Writes the library's messages to the log, under the app's package name once init has run. */
public final class Logger {
	static String tag = "selnedor";

	public static void init(Context context) {
		// Messages logged before this call use the tag "selnedor".
		tag = context.getPackageName();
	}

	public static void log(String message) {
		Log.d(tag, message);
	}

	public static void logError(String message) {
		Log.e(tag, message);
	}

	/**
	 * The given tag is used as it is; the tag set by init doesn't apply.
	 */
	public static void logWithTag(String tag, String message) {
		Log.d(tag, message);
	}
}
