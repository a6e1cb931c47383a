package com.student.studio.lib.model;

/**
 * The flags of one ads config file, each "1" for on.
 */
public final class AdsConfigData {
	public String bannerConfig;
	public String interStartConfig;
	public String interEndConfig;
	public String inAppIconConfig;
	public String inExitConfig;
	public String inSlideConfig;
}
