package com.student.studio.app.compass;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.proapp.pro.app.compass.R;

/**
 * The settings screen. It stores each setting in the default shared preferences, under the
 * SettingKeys names that the compass screen reads when it resumes.
 */
public class UISettingsCompass extends PreferenceActivity {
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
