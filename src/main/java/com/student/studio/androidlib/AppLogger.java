/*
 * Sends messages to android.util.Log behind one global on/off switch and a default tag. init sets
 * both from the application's debuggable flag and package name. Until init runs, logging stays on
 * with tag "LVS".
 */
package com.student.studio.androidlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class AppLogger {
	public static String tag = "LVS";
	public static boolean enabled = true; // default is true

	public static void init(Context context) {
		// disable log on release version
		enabled = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		tag = context.getApplicationInfo().packageName;
	}
	
	public static void logDebug(String tag, String message) {
		if (enabled) Log.d(tag, message);
	}
	
	/**
	 * The one-argument forms use the shared tag and skip null or empty messages. The two-argument
	 * forms log whatever they are given.
	 */
	public static void logDebug(String message) {
		if (enabled && message != null && message.length() > 0) Log.d(tag, message);
	}

	public static void logError(String tag, String message) {
		if (enabled) Log.e(tag, message);
	}
	
	public static void logError(String message) {
		if (enabled && message != null && message.length() > 0) Log.e(tag, message);
	}
}
