/*
 * Runnable that requests the icon ad list from baseUrl plus inAppIconPath plus the per-app file
 * name, and passes the reply to the owning IconAds instance's callback.
 */
package com.student.studio.androidlib.ads;

import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.Downloader;

final class IconAdsLoader implements Runnable{
	
	final IconAds iconAds;
    
	IconAdsLoader(IconAds iconAds) {
		this.iconAds = iconAds;
	}
	
	@Override
	public final void run() {
		try {
			Downloader downloader = new Downloader();
			downloader.fetchAsync(
					AppConstants.baseUrl+AppConstants.inAppIconPath+IconAds.getIconFileName(IconAds.application), 
					iconAds.new IconAdsCallback());
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
