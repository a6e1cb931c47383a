/*
 * Shows one randomly chosen cross-promotion icon in a given ImageView. init stores the application
 * and handler in static fields, starts IconAdsLoader on a new thread and attaches click and touch
 * listeners. The loader downloads an XML list, and IconAdsCallback removes installed apps, picks
 * currentAd at random, loads its icon and plays the show animation. The click listener reads
 * currentAd, which stays null until a download succeeds.
 */
package com.student.studio.androidlib.ads;

import android.app.Application;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.student.studio.androidlib.AppListParser;
import com.student.studio.androidlib.Downloader;
import com.student.studio.androidlib.RateHelper;
import com.student.studio.androidlib.ResourceIds.AnimationIds;
import com.student.studio.androidlib.VappsService;
import com.student.studio.lib.model.AdsItem;
import com.student.studio.lib.util.AppInfo;

import java.util.List;
import java.util.Random;

public final class IconAds {
	
	static Application application;
	private static Handler handler;

    ImageView iconView;
    List<AdsItem> apps;
    AdsItem currentAd;
    
	public IconAds() {
	}
	public final void init(Application app, Handler uiHandler, ImageView imageView) {
		try {
			application = app;
			handler = uiHandler;

            iconView = imageView;

			// application must be assigned before this thread starts, because the loader reads it
			// to build the file name.
			new Thread(new IconAdsLoader(this)).start();
			
			iconView.setOnClickListener(new IconAdsClickListener(this));
			iconView.setOnTouchListener(new IconAdsTouchListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final class IconAdsCallback implements Downloader.DownloadCallback {

		@Override
		public final void onResult(String xmlData) {
			if (xmlData.length() > 10) {
				apps = AppListParser.parseAppLinks(xmlData);
				
				// drop ads for apps that are already installed, except this app itself
				List<AppInfo> installedApps = VappsService.getInstalledApps();
				if(apps !=null && apps.size() > 0 && installedApps != null && installedApps.size() > 0)
				{
					// For each installed app, removes at most the first ad with the same package,
					// ignoring case. An ad for this app's own package is kept, and the scan goes
					// on to the next ad.
					for(int i=0;i<installedApps.size();i++){
						for(int j=0;j<apps.size();j++){
							if(apps.get(j).packageName.equalsIgnoreCase(installedApps.get(i).packageName))
							{
								if(!apps.get(j).packageName.equalsIgnoreCase(application.getApplicationInfo().packageName))
								{
									apps.remove(j);
								break;
								}
							}
						}
					}
				}
				
				
				if (apps != null && apps.size() > 0){
					try {
						Random random = new Random();
						// nextInt(size) gives an index from 0 to size-1, so with three ads any one
						// of them can be chosen.
						currentAd = apps.get(random.nextInt(apps.size()));
						new AQuery(application).id(iconView).image(currentAd.iconUrl);
						Animation anim = AnimationUtils.loadAnimation(application, AnimationIds.show_iconapp);
						iconView.startAnimation(anim);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}	
	}

	/**
	 * This loop does not stop at a match, so every matching entry appends its adsId. Matches with
	 * ids 3 and 5 give "iconads_3_5.xml", and no match gives "iconads.xml".
	 */
	static String getIconFileName(Application app) {
		String fileName = "iconads";
		String packageName = app.getApplicationInfo().packageName;
		if (RateHelper.appList.size() == 0) {
			RateHelper.loadAppList();
		}

		for (int i = 0; i < RateHelper.appList.size(); i++) {
			fileName = packageName.equalsIgnoreCase(RateHelper.appList.get(i).packageName)? 
					fileName + "_" + RateHelper.appList.get(i).adsId: fileName;
		}

		fileName += ".xml";
		return fileName;
	}

    
}
