/*
 * Touch listener for the icon view that returns false, leaving every touch event unconsumed so it
 * still reaches the click handling.
 */
package com.student.studio.androidlib.ads;

import android.view.MotionEvent;
import android.view.View;

final class IconAdsTouchListener implements View.OnTouchListener {

    final IconAds iconAds;

    IconAdsTouchListener(IconAds iconAds) {
        this.iconAds = iconAds;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
