package com.student.studio.lib.model;

/**
 * One app of the studio's lists: filled by AppListParser from the app-list files, or by
 * RateHelper's fixed catalogue, and read by the grids, popups and ads.
 */
public final class AppInfo2 {
	public int id;
	/**
	 * The entry's number in RateHelper's catalogue; it names the ads files, e.g. adsConfig_7.xml.
	 */
	public String adsId;
	public String name;
	public String nameVi;
	/**
	 * 1 marks an app meant only for English and Vietnamese users.
	 */
	public int market;
	public String iconUrl;
	public String packageName;
	public String des;
	public String desVi;
	public String type;

	public AppInfo2() {
	}

	public AppInfo2(String adsId, String packageName, String unused1, String unused2) {
		this.adsId = adsId;
		this.packageName = packageName;
	}
}
