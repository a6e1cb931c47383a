/*
 * Keeps a fixed, indexed list of apps and schedules a prompt asking the user to rate the one
 * chosen by index. showRatePopup checks the stored flags and network access, fills the list on
 * first use, records today's day of year and posts the dialog to the given handler 15 seconds
 * later. The dialog's buttons write the same flags, so choosing no or rate stops all later
 * prompts. The list is static and shared by every caller.
 */
package com.student.studio.androidlib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.student.studio.lib.model.AppInfo2;
import com.student.studio.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RateHelper {
	/**
	 * Key names for stored values; of these, only askRateKey and ratedKey are read or written in
	 * this class.
	 */
	public static String rateDelayKey = "rate_delay";
	public static String rateExitKey = "rate_exit";
	public static String adsFreeDateKey = "ads_free_date";
	public static String adsOnKey = "ads_on";
	public static String askRateKey = "ask_rate";
	public static String ratedKey = "rated";

	public static List<AppInfo2> appList = new ArrayList<AppInfo2>();
	public static boolean enabled = true;
	public static int intervalSeconds = 120;

	/**
	 * Each entry's first argument matches its list position, so index appIndex in showRatePopup
	 * selects the entry with id appIndex, from 0 to 43.
	 */
	public static void loadAppList() {
		// Cleared first, so a repeated load doesn't append a second copy of the 44 entries.
		appList.clear();
		appList.add(new AppInfo2("0", "com.student.studio.app.flashlight", "",
				"flash"));
		appList.add(new AppInfo2("1", "com.student.studio.app.magicmirror", "",
				"mirror"));
		appList.add(new AppInfo2("2", "com.student.studio.app.makeupmirror", "",
				"mirror"));
		appList.add(new AppInfo2("3", "com.student.studio.app.compass", "",
				"compass"));
		appList.add(new AppInfo2("4", "com.student.studio.app.compasspt", "",
				"compass_pt"));
		appList.add(new AppInfo2("5", "com.student.studio.app.smarttoolbox",
				"", "smartbox"));
		appList.add(new AppInfo2("6", "com.student.studio.app.bubble", "",
				"bubble"));
		appList.add(new AppInfo2("7", "com.student.studio.app.tuvi12giap", "",
				"tuvi"));
		appList.add(new AppInfo2("8", "com.student.studio.app.lichvansu", "",
				"lvs"));
		appList.add(new AppInfo2("9", "com.student.studio.app.secrethoroscope",
				"", "12cung"));
		appList.add(new AppInfo2("10", "com.student.studio.app.lovesms", "",
				"lovesms"));

		appList.add(new AppInfo2("11", "com.proapp.pro.flashlight", "", "flash"));
		appList.add(new AppInfo2("12", "com.proapp.pro.app.compass", "",
				"compass_360"));
		appList.add(new AppInfo2("13", "com.proapp.pro.app.bubble", "", "bubble"));

		appList.add(new AppInfo2("14", "com.nextapp.app.lovesms", "", "lovesms"));
		appList.add(new AppInfo2("15", "com.nextapp.app.vietaudio", "",
				"lovesms"));
		appList.add(new AppInfo2("16", "com.nextapp.app.dailyhoroscope", "",
				"lovesms"));

		appList.add(new AppInfo2("17", "com.tntvn.studio.app.lichvansu", "",
				"lvs"));
		appList.add(new AppInfo2("18", "com.tntvn.studio.app.bubble", "",
				"bubble"));
		appList.add(new AppInfo2("19", "com.tntvn.studio.app.flashlight", "",
				"flash"));
		appList.add(new AppInfo2("20", "com.tntvn.studio.app.compass", "",
				"compass"));
		appList.add(new AppInfo2("21", "com.tntvn.studio.app.smarttoolbox", "",
				"smartbox"));
		appList.add(new AppInfo2("22", "com.tntvn.studio.app.vankhan", "",
				"lvs"));

		appList.add(new AppInfo2("23", "com.student.studio.app.vankhan", "",
				"lvs"));
		appList.add(new AppInfo2("24", "com.student.studio.app.tuthuocviet", "",
				"tuthuoc"));
		appList.add(new AppInfo2("25", "com.student.studio.app.antimosquitor",
				"", "antimos"));
		appList.add(new AppInfo2("26", "com.nextstudio.game.floppy", "", ""));
		appList.add(new AppInfo2("27", "com.nextapp.apps.depvl", "", ""));
		appList.add(new AppInfo2("28", "com.nextapp.app.stupidbird", "", ""));
		appList.add(new AppInfo2("29", "com.student.studio.app.flashoncall","",""));
		appList.add(new AppInfo2("30", "com.student.studio.app.slocker", "", ""));
		appList.add(new AppInfo2("31", "com.nextapp.haivl", "", ""));
		appList.add(new AppInfo2("32", "com.proapp.pro.app.smarttoolbox", "",
				"smartbox"));
		appList.add(new AppInfo2("33",
				"com.student.studio.app.antimosquitorpro", "", "antimos"));
		appList.add(new AppInfo2("34", "com.student.studio.app.rootchecker", "",
				""));
		appList.add(new AppInfo2("35", "com.proapp.pro.app.compasspt", "",
				"compass_pt"));
		appList.add(new AppInfo2("36", "com.student.studio.app.appmanager", "",
				""));
		appList.add(new AppInfo2("37", "com.proapp.pro.app.antimosquitor", "",
				"antimos"));
		appList.add(new AppInfo2("38", "com.student.studio.app.dapandhbc", "",
				"dapan"));
		appList.add(new AppInfo2("39", "com.student.studio.app.duoihinh", "",
				"duoihinh"));
		appList.add(new AppInfo2("40", "com.student.studio.app.camera3600", "",
				"camera360"));
		appList.add(new AppInfo2("41", "com.gamev.thuthach.trieuphu", "",
				"altp"));
		appList.add(new AppInfo2("42", "com.gamev.eggshoot.bubble", "", "eggshoot"));
		appList.add(new AppInfo2("43", "com.ringtonedroid", "", "ringtone"));
	}

	// Shows the rate dialog at most once a day, 15 seconds after the call
	public static void showRatePopup(final int appIndex, final Context context,
			Handler handler, final String content) {
		try {
			// This helper instance is captured by the button handlers, which write their flags
			// through it after the delay.
			final PreferenceHelper prefs = new PreferenceHelper(context);
			// On first run neither flag is stored, so the defaults let the prompt through;
			// askRateKey false or ratedKey true ends it permanently.
			boolean open = prefs.getBoolean(RateHelper.askRateKey, true);
			boolean rated = prefs.getBoolean(RateHelper.ratedKey, false);
			// Without a network connection nothing is recorded, so a later call on the same day
			// can still prompt.
			if (!open || rated || !NetworkUtils.isNetworkAvailable(context)) {
				return;
			}

			if (appList.size() == 0) {
				loadAppList();
			}

			// The day is saved before the dialog is scheduled, so it counts as used even if
			// posting or showing fails afterwards, for example when handler is null and the outer
			// catch takes the exception.
			int lastShow = prefs.getInt(AppConstants.lastAskRateKey);
			// Only the day of year is compared, so with a prompt on day 45 and none after, day 45
			// of the next year is treated as already shown.
			int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
			if (lastShow != today) {
				prefs.putInt(AppConstants.lastAskRateKey,
						Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
			} else {
				return;
			}

			// Runs on the handler's thread after the delay, when the screen may be gone; any
			// failure while building or showing the dialog is dropped by the inner catch.
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						final Dialog dialog = new Dialog(context,
								ResourceIds.StyleIds.DialogSlideAnim);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(ResourceIds.LayoutIds.popup_rate);
						dialog.findViewById(ResourceIds.ViewIds.btn_dialog_rate_no)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Declining turns the prompt off for good.
										prefs.putBoolean(askRateKey, false);
										dialog.dismiss();
									}
								});
						dialog.findViewById(ResourceIds.ViewIds.btn_dialog_rate_later)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Later only closes the dialog; a call on a following day
										// may prompt again.
										dialog.dismiss();
									}
								});
						dialog.findViewById(ResourceIds.ViewIds.btn_dialog_rate_rate)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										// Both flags are written before the store page opens, so a
										// failure there still stops future prompts.
										prefs.putBoolean(askRateKey, false);
										prefs.putBoolean(ratedKey, true);
										// Throws IndexOutOfBoundsException when appIndex is outside
										// 0..43; the exception reaches the click handler, not the
										// catch inside run.
										AppInfo2 app = appList.get(appIndex);
										AppLinks.openMarketPage(context, app.packageName);
									}
								});

						TextView tvSmg = (TextView) dialog
								.findViewById(ResourceIds.ViewIds.tv_dialog_rate_smg);
						tvSmg.setText(content);
						// Tapping the message also closes the dialog without changing any flag.
						tvSmg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} catch (Exception ee) {
					}
				}
			};
			handler.postDelayed(r, 15000);
		} catch (Exception e) {
		}
	}

}
