package com.student.studio.app.compass;

import com.student.studio.androidlib.AppConstants;

/**
 * What this build of the compass is: its package, its entry in RateHelper's list, its files on the
 * ads server and its ad unit ids. The addresses are composed when the class loads, from
 * AppConstants' base address.
 */
public final class AppVariant {
	/**
	 * Picks the package prefix "com.proapp.pro.app." in ExitDialogHelper.checkPackageOrExit.
	 */
	public static int variant = 1;
	public static String packageName = "com.proapp.pro.app.compass";
	/**
	 * This app's entry in RateHelper.appList.
	 */
	public static int appIndex = 12;

	public static String popupAdsFile = AppConstants.baseUrl + AppConstants.popupPath + "popupAds" + AppConstants.xmlExtension;
	public static String mdataFile = AppConstants.baseUrl + "mdata" + AppConstants.xmlExtension;
	public static String compassConfigFile = AppConstants.newAppUrl + "compass" + AppConstants.xmlExtension;

	/**
	 * The developer page that the exit dialog's "more apps" opens.
	 */
	public static String moreAppsUrl = AppConstants.mainDeveloperName;

	public static String admobAppId = "ca-app-pub-0000000000000000~0000000000";
	public static String bannerAdUnitId = "ca-app-pub-0000000000000000/1000000000";
	public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/2000000000";
}
