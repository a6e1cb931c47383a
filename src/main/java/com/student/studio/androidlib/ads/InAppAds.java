/*
 * Shows a popup dialog suggesting one app from a downloaded list, as often as the interval mode
 * and daily limit allow. start2 records the context and UI handler and, when a network is
 * available, starts InAppAdsStarter, which later calls showPopup on the handler. showPopup decides
 * whether to show, builds the dialog, builds and filters the static inAppList once, shuffles it
 * and displays its first entry. The dialog's listeners then call openSuggestedApp or update
 * noDownloadApps. prefs, inAppList and noDownloadApps are static state shared with those
 * listeners, and prefs is only set once showPopup runs.
 */
package com.student.studio.androidlib.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.AppLinks;
import com.student.studio.androidlib.AppListParser;
import com.student.studio.androidlib.AppLogger;
import com.student.studio.androidlib.Downloader;
import com.student.studio.androidlib.PreferenceHelper;
import com.student.studio.androidlib.ResourceIds.LayoutIds;
import com.student.studio.androidlib.ResourceIds.ViewIds;
import com.student.studio.androidlib.VappsService;
import com.student.studio.lib.model.AppInfo2;
import com.student.studio.lib.util.AppInfo;
import com.student.studio.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class InAppAds {
	static Context appContext;
	static Handler handler;
	
    // max popups per day
	public static int maxAdsPerDay = 2; 
	
	/**
	 * Interval mode read by showPopup; the meaning of each value is listed above start2.
	 */
	static int adsType = 0;
	static PreferenceHelper prefs;
	/**
	 * Built on the first shown popup and reused by later popups without being filtered again.
	 * Entry 0 is the app being shown.
	 */
	static List<AppInfo2> inAppList = null;
	
	// Check display type
	static String language = Locale.getDefault().getLanguage();
	
	// check history noDownloadApps
	static String noDownloadApps = "";
	
	
	/*
	 * Ads type
	 *  0: no interval check
	 *  1: show once per hour
	 *  2: show once per day
	 *  3: show once per week
	 *  4: show once per month
	 * */
	public static void start2(Context context, Handler uiHandler) {
		
		// delay 60s for ads
		long delayMillis = 60000;
		
		AppLogger.logDebug("inAppAds delay " + delayMillis);

		appContext = context;
		InAppAds.handler = uiHandler;
		// Mode 0 makes showPopup take its unconditional branch, so neither the interval check nor
		// the daily counter is consulted.
		adsType = 0;
		maxAdsPerDay = 1;
		
		boolean isConnect = NetworkUtils.isNetworkAvailable(appContext);
		if(isConnect) {
			
			new Thread(new InAppAdsStarter()).start();
		}
		else AppLogger.logDebug("No Internet connection, do not show popup ads");
		
	}
	
	static void showPopup() {
		 // check how often ads may be shown
		prefs = new PreferenceHelper(appContext);

		Calendar calendar = Calendar.getInstance();
		boolean showPopup = false;
		// Each interval mode stores the calendar value it last showed at and allows a popup only
		// when the current value differs. Hourly compares hour of day alone, so a stored 14 still
		// blocks at 14:00 on a different day.
		if(adsType == 1){
			int lastday = prefs.getInt("AdsTypeHourly");
			int today = calendar.get(Calendar.HOUR_OF_DAY);
			if(lastday != today){
				prefs.putInt("AdsTypeHourly", today);
				showPopup = true;
			}
		}else if(adsType == 2){
			int lastday = prefs.getInt("AdsTypeDaily");
			int today = calendar.get(Calendar.DAY_OF_YEAR);
			if(lastday == today){
				showPopup = false;
			}
			else{
				prefs.putInt("AdsTypeDaily", today);
				showPopup = true;
			}
		}
		else if(adsType == 3){
			int lastday = prefs.getInt("AdsTypeWeekly");
			int today = calendar.get(Calendar.WEEK_OF_YEAR);
			if(lastday != today){
				prefs.putInt("AdsTypeWeekly", today);
				showPopup = true;
			}
		}else if(adsType == 4){
			int lastday = prefs.getInt("AdsTypeMonthly");
			int today = calendar.get(Calendar.MONTH);
			if(lastday != today ){
				prefs.putInt("AdsTypeMonthly", today);
				showPopup = true;
			}
		}

	        
	        if(adsType == 0){
	        	showPopup = true;
	        }
	        else {
	        	// Per-day counter that restarts at 0 when the stored day of year differs from
	        	// today. With maxAdsPerDay 2, the third request on one day is refused here. This
	        	// branch can only turn showing on, never off.
	        	int shownAds = prefs.getInt("MAX_ADS_DAY");
				int lastedDay = prefs.getInt("MAX_ADS_DAY_DAY");
				int today = calendar.get(Calendar.DAY_OF_YEAR);
				if(today != lastedDay)
				{
					prefs.putInt("MAX_ADS_DAY_DAY", today);
					shownAds = 0;
				}
				
				if(shownAds < maxAdsPerDay) {
					prefs.putInt("MAX_ADS_DAY",  shownAds + 1);
					showPopup = true;
				}		
	        }	        
			 
			if(showPopup){
				try {
					// Hien thi popup Ads len
					noDownloadApps = prefs.getString(AppConstants.noDownloadPopupKey, "");
					AppLogger.logDebug("check noDownloadApp=" +noDownloadApps);
					
					// The dialog is created on the context passed to start2.
					final Dialog dialog = new Dialog(appContext); 
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					dialog.setContentView(LayoutIds.popup_ads_inapp);

					// set event handle
					dialog.findViewById(
							ViewIds.dialog_pop_inapp_confim_back).setOnClickListener(new InAppDismissListener(dialog));
					dialog.findViewById(
							ViewIds.dialog_pop_inapp_confim_oke).setOnClickListener(new InAppConfirmListener(dialog));
					dialog.findViewById(
							ViewIds.dialog_pop_inapp_confim_never).setOnClickListener(new InAppNeverListener(dialog));
					
					TextView messageView = (TextView) dialog.findViewById(ViewIds.textViewPopInappMessage);
					messageView.setOnClickListener(new InAppMessageListener(dialog));
					
					ImageView iconView = (ImageView) dialog.findViewById(ViewIds.imageViewPopInappIconApp);
					iconView.setOnClickListener(new InAppIconListener(dialog));
					
					// The list is parsed from the downloaded popup file only on first use, and
					// both filters and the language steps run only inside this block.
					if(inAppList == null)
					{
						inAppList = new ArrayList<AppInfo2>();
						inAppList = AppListParser.parsePopupAds(appContext, Downloader.popupAdsFile);
						
						
						List<AppInfo> installedApps = VappsService.getInstalledApps();
			    		
			    		AppLogger.logDebug("InAppPopupAds before filter: ads list size " + inAppList.size());

						// 1. filter no already shown apps
						   try
						    {
								if(inAppList !=null && inAppList.size() > 0)
								{
									for(int i=0; i < inAppList.size(); i++){
										// Removes every ad whose package appears anywhere in
										// noDownloadApps, which is a substring match. i--
										// re-checks the element that shifted into position i.
										if(noDownloadApps.indexOf(inAppList.get(i).packageName) != -1){
											AppLogger.logDebug("Filter:remove displayed app:"+ inAppList.get(i).packageName);
											inAppList.remove(i);
											i--;
										}
									}
								}
						    }
						    catch(Exception ex){
						    	AppLogger.logError(ex.toString());
						    }
						   // 2. filter for installed apps
						    try
						    {
								if(inAppList !=null && inAppList.size() > 0 && installedApps != null && installedApps.size() > 0)
								{
									// For each installed app, removes only the first ad with that
									// package, ignoring case, then moves on to the next installed
									// app.
									for(int i=0;i<installedApps.size();i++){
										for(int j=0;j<inAppList.size();j++){
											if(inAppList.get(j).packageName.equalsIgnoreCase(installedApps.get(i).packageName))
											{
												AppLogger.logDebug("Filter:remove:"+ inAppList.get(j).packageName);
												inAppList.remove(j);
												break;
											}
										}
									}
								}
						    }
						    catch(Exception ex){
						    	AppLogger.logError(ex.toString());
						    }
						    AppLogger.logDebug("InAppPopupAds After filter, list have "+inAppList.size()+" item");
						
					// Vietnamese apps so special
					filterForLanguage();
					localizeAds();

					}
					// If filtering leaves the list empty, the dialog is built but never shown.
					if(inAppList !=null && inAppList.size() > 0)
					{
						// Shuffling puts a random ad at index 0, which the text, the icon and all
						// the click listeners use. A list with one entry is left as it is.
						if(inAppList.size() > 1)
							Collections.shuffle(inAppList, new Random(System.nanoTime()));
					
						messageView.setText(inAppList.get(0).des);
						AQuery imageLoader = new AQuery(appContext);
						AppLogger.logDebug("load image : " + inAppList.get(0).iconUrl );
						// The two true flags enable AQuery's memory and file caches, and 100 is
						// the target width.
						imageLoader.id(iconView).image(inAppList.get(0).iconUrl, true, true, 100, AQuery.INVISIBLE);
	
						dialog.show();
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
	}
	
	

    /**
     * Opens the store page for the shown app, then appends its package name with no separator to
     * noDownloadApps and saves it. Because of this, the substring filter drops that app the next
     * time the list is built.
     */
    static void openSuggestedApp(){
    	if(inAppList !=null && inAppList.size() > 0)
		{
			AppLinks.openMarketPage(appContext, inAppList.get(0).packageName);
			// remember the clicked app so its popup is not shown again
			if(noDownloadApps !=null && noDownloadApps.length() >= 0 && !noDownloadApps.contains(inAppList.get(0).packageName))
			{
				noDownloadApps += inAppList.get(0).packageName;
				prefs.putString(AppConstants.noDownloadPopupKey, noDownloadApps);
				AppLogger.logDebug("Never show popup again because allready clicked for app " + inAppList.get(0).packageName);
			}
		}
    }

	/**
	 * Runs only for lists longer than three entries and a device language other than en or vi. It
	 * removes entries with market 1 and the entry for this app itself, and i-- keeps the index on
	 * the shifted element.
	 */
	static void filterForLanguage() {
		try{
			if(inAppList !=null && inAppList.size() > 3 && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("vi")) {

				for(int i=0;i<inAppList.size();i++) {

					if(inAppList.get(i).market == 1) {
						AppLogger.logDebug("app viet:" + inAppList.get(i).toString());
					}

                    if(inAppList.get(i).market == 1 || inAppList.get(i).packageName.equalsIgnoreCase(appContext.getApplicationInfo().packageName) ){
                        inAppList.remove(i);
						i--;
					}
				}
			}
		}
		catch(Exception ex){
			AppLogger.logError(ex.toString());
		}
	}

	static void localizeAds() {
		try{
			// For vi, swaps in the Vietnamese name and description when nameVi has more than four
			// characters; otherwise the default text stays.
			if(language.equalsIgnoreCase("vi") && inAppList != null && inAppList.size() > 0) {
				for(int i=0;i<inAppList.size();i++) {
					if(inAppList.get(i).nameVi != null && inAppList.get(i).nameVi.length() > 4){
						inAppList.get(i).name = inAppList.get(i).nameVi;
						inAppList.get(i).des = inAppList.get(i).desVi;
					}
				}
			}
		}
		catch(Exception ex){
			AppLogger.logError(ex.toString());
		}
	}
	
	
}
