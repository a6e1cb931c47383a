/*
 * Stand-in for Google Analytics' EasyTracker (the library is not served): getInstance gives the
 * tracker, activityStart and activityStop mark an activity started and stopped. It only logs.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class EasyTracker {
	private static EasyTracker tracker;
	private int started;

	public static synchronized EasyTracker getInstance(Context context) {
		if (tracker == null) {
			tracker = new EasyTracker();
		}
		return tracker;
	}

	public void activityStart(Activity activity) {
		started++;
		Log.d("Analytics", "start " + activity.getClass().getSimpleName() + ", started: " + started);
	}

	public void activityStop(Activity activity) {
		started--;
		Log.d("Analytics", "stop " + activity.getClass().getSimpleName() + ", started: " + started);
	}
}
