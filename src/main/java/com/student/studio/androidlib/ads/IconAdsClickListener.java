/*
 * Handles taps on the icon ad. It opens the store page for the package of the icon currently
 * shown, or calls AppLinks.startAdsOff while no ad has loaded yet; exceptions are printed and
 * swallowed.
 */
package com.student.studio.androidlib.ads;

import android.view.View;

import com.student.studio.androidlib.AppLinks;

final class IconAdsClickListener implements View.OnClickListener {

    final IconAds iconAds;

    IconAdsClickListener(IconAds iconAds) {
        this.iconAds = iconAds;
    }

    @Override
    public final void onClick(View v) {
		try {
			if(iconAds.currentAd != null){
				AppLinks.openMarketPage(IconAds.application.getApplicationContext(), iconAds.currentAd.packageName);
			}
			else{
				 // start ads off
				 AppLinks.startAdsOff(IconAds.application.getApplicationContext());
			}
		} catch (Exception e) {
		         e.printStackTrace();
		}
    }
}
