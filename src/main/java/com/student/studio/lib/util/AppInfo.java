package com.student.studio.lib.util;

/**
 * An app installed on the device.
 */
public final class AppInfo {
	public String packageName;

	public AppInfo(String packageName) {
		this.packageName = packageName;
	}
}
