/*
 * Holds shared string settings: server URLs and path pieces, developer and app names, and the keys
 * under which values are stored. The fields are static and not final, so any code can reassign
 * them.
 */
package com.student.studio.androidlib;

public final class AppConstants {
	public static String numericKey = "13468265790";
	public static String alphabet = "qwertyuiopasdfghjklzxcvbnm";

	/**
	 * Built once when the class loads, from the config base URL and the download task's tag, so a
	 * later change to either field doesn't reach this string; the result has the form base/tag/.
	 */
	public static String baseUrl = com.student.studio.lib.config.AppConfig.baseUrl + "/" + com.student.studio.lib.download.AdDownloadTask.exchangeAdsTag + "/";
	public static String newAppPath = "newApp/";
	public static String newAppUrl = com.student.studio.lib.config.AppConfig.baseUrl + "/" + newAppPath;

	public static String xmlExtension = ".xml";
	public static String inAppIconPath = "inAppIcon/";
	public static String popupPath = "popup/";
	
	public static String mainDeveloperName = "Vapps+Smart+co.";
	public static String partnerDeveloperName = "AppSmart+Co.";
	public static String gameDeveloperName = "GameV.";
	public static String cameraAppName = "Camera Photo Editor Pro";

	public static String lastUpdateExitKey = "VAPP_KEY_LAST_UPDATE_EXITAPP";
	public static String lastNewVersionKey = "VAPP_KEY_LAST_NEW_VERSION";
	/**
	 * RateHelper stores the day of year of the last rate prompt under this key and compares it
	 * with today.
	 */
	public static String lastAskRateKey = "VAPP_KEY_LAST_ASK_RATE";
	public static String openAppKey = "VAPP_KEY_OPEN_APP";
	public static String noDownloadPopupKey = "KEY_NO_DOWNLOAD_POPUP";
	
	public static String bannerConfigKey = "KEY_BANNER_CONFIG";
	public static String interStartConfigKey = "KEY_INTER_START_CONFIG";
	public static String interEndConfigKey = "KEY_INTER_END_CONFIG";
	public static String inAppIconConfigKey = "KEY_IN_APP_ICON_CONFIG";
	public static String inExitConfigKey = "KEY_IN_EXIT_CONFIG";
	public static String inSlideConfigKey = "KEY_IN_SLIDE_CONFIG";
}
