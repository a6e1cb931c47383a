package com.student.studio.app.compass;

import android.content.Context;
import android.content.res.Resources;

import com.proapp.pro.app.compass.R;

/**
 * The eight direction labels, N to NW, in the language that the compass screen last applied.
 */
public final class CompassDirections {
	private static final int[] LABEL_IDS = {R.string.direction_n, R.string.direction_ne, R.string.direction_e,
			R.string.direction_se, R.string.direction_s, R.string.direction_sw, R.string.direction_w,
			R.string.direction_nw};
	private static String[] labels = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

	/**
	 * Reloads the labels from the string resources of the compass screen, whose configuration
	 * carries the language set by setLanguage.
	 */
	public static void refreshLabels() {
		Context context = PropertiesActivity.appContext != null ? PropertiesActivity.appContext
				: CompassActivity.appContext;
		if (context == null) {
			return;
		}
		Resources res = context.getResources();
		String[] fresh = new String[LABEL_IDS.length];
		for (int i = 0; i < LABEL_IDS.length; i++) {
			fresh[i] = res.getString(LABEL_IDS[i]);
		}
		labels = fresh;
	}

	/**
	 * The label of the 45 degree sector around the heading, e.g. 350 gives N and 100 gives E.
	 */
	public static String label(float heading) {
		int sector = Math.round(((heading % 360f) + 360f) % 360f / 45f) % 8;
		return labels[sector];
	}
}
