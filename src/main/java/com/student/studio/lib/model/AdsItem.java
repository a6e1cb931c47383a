package com.student.studio.lib.model;

/**
 * One icon ad: the app's icon and the package its store page opens.
 */
public final class AdsItem {
	public String iconUrl;
	public String packageName;
}
