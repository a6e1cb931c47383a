/*
 * Shows a grid of other apps that the user can tap to open in the store. The list comes from a
 * cache or, when that yields nothing, from a default set. Intent extras chosen by the caller pick
 * the layout, decide which apps lead the grid and set whether Back leaves to the home screen. The
 * list and its sorted copy are static, so every instance, subclasses included, replaces them on
 * each create, and analytics start and stop are reported around the visible period.
 */
package com.student.studio.androidlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.google.android.gms.ads.d_2;
import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.androidlib.adapter.AppGridAdapter;
import com.student.studio.lib.model.AppInfo2;

import java.util.ArrayList;
import java.util.List;

public class Ads_1_Activity extends Activity {
	private static List<AppInfo2> appList = null;
	private static List<AppInfo2> sortedApps;
	public static String exitOnBackExtra = "exitOnBack";
	public static String showAdmobExtra = "showAdmob";
	public static String showStarappExtra = "showStarappAds";
	public static String appTypeExtra = "BK_APPType";

	AppGridAdapter adapter;
	Context context;
	String appType = "-1";
	int exitOnBack, showAdmob, showStarapp;
	d_2 ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Intent i = getIntent();
			exitOnBack = i.getIntExtra(exitOnBackExtra, 0);
			showAdmob = i.getIntExtra(showAdmobExtra, 0);
			showStarapp = i.getIntExtra(showStarappExtra, 0);
			// getStringExtra gives null when the extra is absent, replacing the "-1" default;
			// sortApps then keeps the input order, because no type equals null.
			appType = i.getStringExtra(appTypeExtra);
		} catch (Exception ee) {
			System.out.println(ee);
		}

		if (showAdmob == 0) {
			setContentView(ResourceIds.LayoutIds.activity_ads_1_);
		} else {
			setContentView(ResourceIds.LayoutIds.activity_ads_1b_);
			Log.i("ads", "off admob");
		}

		context = this;

		appList = AppListParser.parseCachedApps(context);
		// An empty cache counts as missing, so the default list is tried as well.
		if (appList == null || appList.size() == 0) {
			appList = AppListParser.parseDefaultApps(context);
		}

		if (appList != null && appList.size() != 0) {
			sortedApps = sortApps(appType, appList);
			adapter = new AppGridAdapter(context, sortedApps);
			((GridView) findViewById(ResourceIds.ViewIds.grid)
					).setAdapter(adapter);
		} else {
			// With no apps to show, the screen is closed first and then the developer's store page
			// is opened from this context.
			onBackPressed();
			
			AppLinks.openDeveloperPage(context, AppConstants.mainDeveloperName);
		}
	}

	// Apps whose type matches the given one come first, the rest keep their order
	private List<AppInfo2> sortApps(String preferredType, List<AppInfo2> apps) {
		List<AppInfo2> sortedList = new ArrayList<AppInfo2>();
		if (preferredType != null && preferredType.equalsIgnoreCase("-1")) {
			for (int i = 0; i < apps.size(); i++) {
				sortedList.add(apps.get(i));
			}
		} else {
			// Example: with type "flash" and apps [a:compass, b:flash, c:flash], the result is [b,
			// c, a].
			List<AppInfo2> others = new ArrayList<AppInfo2>();
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).type.equalsIgnoreCase(preferredType)) {
					sortedList.add(apps.get(i));
				} else {
					others.add(apps.get(i));
				}
			}
			sortedList.addAll(others);
		}
		return sortedList;
	}

	@Override
	public void onBackPressed() {
		// exitOnBack is 0 when the extra is missing, so by default Back starts the home screen in
		// a new task and finishes this activity instead of returning to the previous one.
		if (exitOnBack == 0) {
			Log.i("", "exit self ads");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			try {
				super.onBackPressed();
			} catch (Exception e) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (ad != null)
				ad.a();
		} catch (Exception e) {
			e.toString();
		}
		super.onDestroy();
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
