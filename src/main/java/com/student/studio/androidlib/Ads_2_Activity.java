/*
 * Reuses its parent's app grid, extras and Back handling unchanged, reporting start and stop to
 * the analytics tracker after the parent's onStart and before the parent's onStop; the options
 * menu callback adds no items.
 */
package com.student.studio.androidlib;

import android.os.Bundle;
import android.view.Menu;

import com.google.analytics.tracking.android.EasyTracker;

public class Ads_2_Activity extends Ads_1_Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance(this).activityStart(this);
		} catch (Exception e) {
			AppLogger.logError("onStart", e.toString());
		}
	}

	@Override
	protected void onStop() {
		try {
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception e) {
			AppLogger.logDebug("onStop", e.toString());
		}
		super.onStop();
	}
}
