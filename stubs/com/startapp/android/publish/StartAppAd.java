/*
 * Stand-in for the StartApp ads SDK: loading makes the ad ready at once, showing puts a plain
 * full-screen dialog up and uses the ad up. The slider and init only log.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class StartAppAd {
	public enum AdMode {
		AUTOMATIC
	}

	private final Context context;
	private boolean ready;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public static void init(Context context, String developerId, String appId) {
		Log.d("StartAppAd", "init " + appId);
	}

	public static void showSlider(Activity activity) {
		Log.d("StartAppAd", "slider on " + activity.getClass().getSimpleName());
	}

	public void loadAd(AdMode mode) {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean showAd() {
		if (!ready) {
			return false;
		}
		ready = false;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(context);
		text.setText("StartApp ad");
		dialog.setContentView(text);
		dialog.show();
		return true;
	}

	/**
	 * Back shows the ad when one is ready.
	 */
	public void onBackPressed() {
		showAd();
	}

	public void onResume() {
	}
}
