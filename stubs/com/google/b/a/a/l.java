/*
 * Stand-in for the shrunk build's name of the analytics tracker: a(Context) gives the tracker,
 * a(Activity) marks an activity started, a() marks one stopped. It only logs.
 */
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class l {
	private static l tracker;
	private int started;

	public static synchronized l a(Context context) {
		if (tracker == null) {
			tracker = new l();
		}
		return tracker;
	}

	public void a(Activity activity) {
		started++;
		Log.d("Analytics", "start " + activity.getClass().getSimpleName() + ", started: " + started);
	}

	public void a() {
		started--;
		Log.d("Analytics", "stop, started: " + started);
	}
}
