/*
 * Shows the help layout and nothing else; it keeps no state and reads no extras.
 */
package com.student.studio.app.compass;

import android.app.Activity;
import android.os.Bundle;

import com.proapp.pro.app.compass.R;

/**
 * Tells how to calibrate the compass.
 */
public class Help extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
