/*
 * Wraps the app's default shared preferences with typed getters and setters. One editor is created
 * in the constructor and shared by every put method, and each put commits at once, so the value is
 * written synchronously before the call returns.
 */
package com.student.studio.app.compass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;

public final class PreferenceHelper {
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public static String yearKey = "YEAR";
	public static String monthKey = "MONTH";
	public static String dateKey = "DATE";
	
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	public PreferenceHelper(Context ctx)
	{
		this.context = ctx;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Reused by all three put methods; each commit applies the single change just staged by
		// that method.
		this.editor = preferences.edit();
	}
	
	public String getString(String key, String defaultValue)
	{
		return preferences.getString(key, defaultValue);
	}
	
	public Boolean getBoolean(String key, Boolean defaultValue)
	{
		return preferences.getBoolean(key, defaultValue);
	}
	
	public int getInt(String key)
	{
		// Falls back to 0 both when the key is absent and when the read throws, for example when
		// the key holds a string, so callers cannot tell a stored 0 from either case.
		int value = 0;
		try{
			
			value = preferences.getInt(key, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return value;
	}
	
	public void putString(String key, String value)
	{
		editor.putString(key, value);
		editor.commit();
	}
	
	public void putBoolean(String key, Boolean value)
	{
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public void putInt(String key, int value)
	{
		editor.putInt(key, value);
		editor.commit();
	}
	
}
