/*
 * Base activity that wraps a subclass's layout in a sliding menu. onCreate sets the title from the
 * constructor's id, builds the helper and puts a RightMenuFragment into the menu frame. The
 * subclass's setContentView then attaches its content through the helper. Because setContentView
 * uses slidingHelper, subclasses must call super.onCreate before setting content.
 */
package com.student.studio.app.compass;

import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.proapp.pro.app.compass.R;
import com.slidingmenu.lib.SlidingActivityHelper;

/**
 * The compass screen's base: its title, and its content on a sliding menu that holds the
 * RightMenuFragment behind it.
 */
public class SlidingMenuActivity extends SherlockFragmentActivity {
	private final int titleId;
	protected SlidingActivityHelper slidingHelper;

	/**
	 * The system builds activities through a no-argument constructor, so a subclass supplies the
	 * title id from its own constructor.
	 */
	public SlidingMenuActivity(int titleId) {
		this.titleId = titleId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleId);
		slidingHelper = new SlidingActivityHelper(this);
		slidingHelper.slidingMenu.setMenu(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new RightMenuFragment()).commit();
	}

	@Override
	public void setContentView(int layoutId) {
		super.setContentView(layoutId);
		slidingHelper.attachContent();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingHelper.onPostCreate();
	}

	/**
	 * Back closes the menu while it shows.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true consumes the release so the activity stays open; with the menu hidden,
		// Back behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingHelper.slidingMenu.isMenuShowing()) {
			slidingHelper.slidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
