/*
 * Runnable that starts the asynchronous download of the ads config file and hands the reply to a
 * callback bound to the given AdsConfig instance.
 */
package com.student.studio.androidlib.ads;

import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.Downloader;

public final class AdsConfigLoader implements Runnable{
	
	final AdsConfig adsConfig;
    
    public AdsConfigLoader(AdsConfig adsConfig) {
        this.adsConfig = adsConfig;
    }
	
	@Override
	public final void run() {
		try {
			Downloader downloader = new Downloader();
			// The URL is baseUrl plus "adsConfig/" plus the per-app file name; if starting the
			// download fails, the exception is only printed.
			downloader.fetchAsync(
					AppConstants.baseUrl+"adsConfig/"+AdsConfig.getConfigFileName(AdsConfig.appContext), 
					adsConfig.new AdsConfigCallback());
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
