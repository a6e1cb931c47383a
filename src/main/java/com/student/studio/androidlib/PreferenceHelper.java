/*
 * Wraps the app's default SharedPreferences with typed getters and setters. Each instance keeps
 * one Editor, and every put commits right away, so the value is stored when the call returns.
 * getInt and getLong return 0 for a missing key, so a stored 0 looks the same as an absent one.
 */
package com.student.studio.androidlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;

public final class PreferenceHelper {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Context context;

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static String languageKey = "LANG";

    public PreferenceHelper(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = prefs.edit();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public Boolean getBoolean(String key, Boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public Long getLong(String key) { return prefs.getLong(key, 0L); }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes on the calling thread and its success result is discarded. A failed write
        // therefore goes unnoticed by callers.
        editor.commit();
    }
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
    public void putLong(String key, long value) { editor.putLong(key, value); editor.commit(); }
}
