/*
 * Reports a connection only when the connectivity service exists, has an active network and that
 * network is connected; isNetworkAvailable gives the same answer.
 */
package com.student.studio.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers from the connectivity service whether a network is connected.
 */
public final class NetworkUtils {
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}
}
