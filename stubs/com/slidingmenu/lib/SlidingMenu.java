/*
 * Stand-in for the sliding menu library that the compass screen sits on (no such library is
 * served): a view that holds the screen's content above and a menu behind it. The menu opens when
 * the user swipes in from the edge on the menu's side, and closes with a swipe back or a tap on
 * the content that is still showing.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final int edgeWidth;
	private final int swipeDistance;
	private int mode = LEFT;
	private boolean fadeEnabled;
	private boolean menuShowing;
	private boolean tracking;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = context.getResources().getDisplayMetrics().density;
		edgeWidth = (int) (24 * density);
		swipeDistance = (int) (48 * density);
	}

	/**
	 * LEFT or RIGHT: the side that the menu comes in from.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		behind.setAlpha(fadeEnabled ? 0f : 1f);
		behind.animate().alpha(1f);
		above.setTranslationX(mode == RIGHT ? -menuWidth() : menuWidth());
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.INVISIBLE);
		above.setTranslationX(0);
	}

	/**
	 * The menu takes four fifths of the width, on its side.
	 */
	private int menuWidth() {
		return menuWidth(getWidth());
	}

	private static int menuWidth(int width) {
		return width * 4 / 5;
	}

	/**
	 * Pads the menu to its side's part of the width before it is measured.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int margin = w - menuWidth(w);
		behind.setPadding(mode == RIGHT ? margin : 0, 0, mode == RIGHT ? 0 : margin, 0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (menuShowing) {
			showMenu();
		}
	}

	/**
	 * Takes the touch that starts at the menu's edge, or, while the menu shows, on the content.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return tracking;
		}
		float x = event.getX();
		if (menuShowing) {
			float contentEdge = mode == RIGHT ? getWidth() - menuWidth() : menuWidth();
			tracking = mode == RIGHT ? x < contentEdge : x > contentEdge;
		} else {
			tracking = mode == RIGHT ? x >= getWidth() - edgeWidth : x <= edgeWidth;
		}
		downX = x;
		return tracking;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!tracking) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			tracking = false;
			float towardsMenu = mode == RIGHT ? downX - event.getX() : event.getX() - downX;
			if (!menuShowing && towardsMenu > swipeDistance) {
				showMenu();
			} else if (menuShowing && towardsMenu < swipeDistance) {
				showContent();
			}
		}
		return true;
	}
}
