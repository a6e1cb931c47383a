/*
 * Stand-in for the sliding menu library's activity helper (no such library is served): it puts the
 * activity's window content on a SlidingMenu. f is set once the activity's creation is done,
 * g makes the action bar slide with the content, b is the menu view.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SlidingActivityHelper {
	public boolean f;
	public boolean g;
	public SlidingMenu b;
	private final Activity activity;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
		this.b = new SlidingMenu(activity);
	}

	/**
	 * Moves what the window shows, with the action bar when g is set, above the menu.
	 */
	public void attachContent() {
		ViewGroup root = (ViewGroup) (g ? activity.getWindow().getDecorView()
				: activity.findViewById(android.R.id.content));
		View content = root.getChildAt(0);
		root.removeView(content);
		b.setContent(content);
		root.addView(b, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void onPostCreate() {
		f = true;
	}
}
