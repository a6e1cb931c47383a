package com.student.studio.lib.config;

public final class AppConfig {
	/**
	 * Server address and data folder name
	 */
	public static String baseUrl = "http://studio.example";
	public static String dataFolder = "AppData";
}
