/*
 * Downloads the ads configuration XML for this app and stores its six config strings in
 * preferences. getConfigFileName picks the file name from the RateHelper app list. AdsConfigLoader
 * fetches that file, and AdsConfigCallback parses the reply and writes each value under its
 * AppConstants key. appContext must be set before the loader runs, and prefs must be set before
 * the download returns, because both are read without checks.
 */
package com.student.studio.androidlib.ads;

import android.content.Context;

import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.AppListParser;
import com.student.studio.androidlib.AppLogger;
import com.student.studio.androidlib.Downloader;
import com.student.studio.androidlib.PreferenceHelper;
import com.student.studio.androidlib.RateHelper;
import com.student.studio.lib.model.AdsConfigData;

public final class AdsConfig  {

	
	public static Context appContext;
    public PreferenceHelper prefs;
    
    AdsConfigData config;
    
    /**
     * Builds the name from the first app-list entry whose package matches this app, ignoring case.
     * An entry with adsId 7 gives "adsConfig_7.xml", and no match gives "adsConfig.xml".
     */
    static String getConfigFileName(Context context){
    	String packageName = context.getApplicationInfo().packageName;
    	// Loads the list on first use so the lookup below has entries to search.
    	if(RateHelper.appList.size() == 0){
    		RateHelper.loadAppList();
    	}

    	String nameConfig = "adsConfig";
    	for(int i=0;i < RateHelper.appList.size();i++){
    		if(packageName.equalsIgnoreCase(RateHelper.appList.get(i).packageName)){
    			nameConfig += "_"+ RateHelper.appList.get(i).adsId;
    			break;
    		}
    	}
    	
    	nameConfig += ".xml";
    	return nameConfig;
    }
    
    public final class AdsConfigCallback implements Downloader.DownloadCallback {

	@Override
	public final void onResult(String xmlData) {
            // Replies of ten characters or fewer are ignored, so the preferences keep their
            // earlier values.
            if(xmlData != null && xmlData.length() > 10)
            {
                    config = AppListParser.parseAdConfig(xmlData);
                    if( config != null)
                    {
                        prefs.putString(AppConstants.bannerConfigKey, config.bannerConfig);
                        prefs.putString(AppConstants.interStartConfigKey, config.interStartConfig);
                        prefs.putString(AppConstants.interEndConfigKey, config.interEndConfig);
                        prefs.putString(AppConstants.inAppIconConfigKey, config.inAppIconConfig);
                        prefs.putString(AppConstants.inExitConfigKey, config.inExitConfig);
                        prefs.putString(AppConstants.inSlideConfigKey, config.inSlideConfig);

                        AppLogger.logDebug(config.toString());
                    }
            }
	}		
    }
}
