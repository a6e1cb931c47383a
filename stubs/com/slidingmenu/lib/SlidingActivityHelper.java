/*
 * Stand-in for the sliding menu library's activity helper (no such library is served): it puts the
 * activity's window content on a SlidingMenu. onPostCreateCalled is set once the activity's
 * creation is done, enableSlide makes the action bar slide with the content, slidingMenu is the
 * menu view.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SlidingActivityHelper {
	public boolean onPostCreateCalled;
	public boolean enableSlide;
	public SlidingMenu slidingMenu;
	private final Activity activity;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
		this.slidingMenu = new SlidingMenu(activity);
	}

	/**
	 * Moves what the window shows, with the action bar when enableSlide is set, above the menu.
	 */
	public void attachContent() {
		ViewGroup root = (ViewGroup) (enableSlide ? activity.getWindow().getDecorView()
				: activity.findViewById(android.R.id.content));
		View content = root.getChildAt(0);
		root.removeView(content);
		slidingMenu.setContent(content);
		root.addView(slidingMenu, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void onPostCreate() {
		onPostCreateCalled = true;
	}
}
