/*
 * Runnable started by InAppAds.start2 that polls VappsService.adsDownloaded every five seconds on
 * its own thread. It then posts showPopup to the UI handler with a 60-second delay, so the popup
 * is built on that handler's thread.
 */
package com.student.studio.androidlib.ads;

import com.student.studio.androidlib.AppLogger;
import com.student.studio.androidlib.VappsService;

final class InAppAdsStarter implements Runnable {

    private final int delayMillis;

    	InAppAdsStarter() {
            this.delayMillis = 60000;
        }
    	
    	@Override
        public final void run() {
            // wait until the ads data is available
            while (!VappsService.adsDownloaded) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppLogger.logDebug("InappPopup sleep 5000");
            }
    		InAppAds.handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					AppLogger.logDebug("inAppAds Create Ads");
					InAppAds.showPopup();
				}
			}, delayMillis);
    	}
    }
