/*
 * Checks what each start of PropertiesActivity triggers per day or per open: the open counter and
 * day stamps in the default SharedPreferences, the app-list, popup-ad and new-version files in
 * private storage, the ad config flags, the rate popup and the update dialog. Each test launches
 * through AppRun and then polls with AppRun.waitUntil or advances with AppRun.idle until
 * background work has stored its result. It reads that result back through settings() and read().
 * Launches within one test share the same preferences, so results depend on launch order, and a
 * new day is simulated by rewinding lastAskRateKey to today() - 1.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.proapp.pro.app.compass.R;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.Downloader;
import com.student.studio.androidlib.RateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.Calendar;

/**
 * Jobs 15, 16, 17, 21 and 23: what the start sets going with the ads server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyDataTest {
    /**
     * Holds the most recently launched instance; settings() resolves the preferences through it,
     * so it must be assigned before settings() is called.
     */
    private PropertiesActivity activity;

    private SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Decodes the whole private file as UTF-8 so a test can search it with contains;
     * Files.readAllBytes throws if the file does not exist.
     */
    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(AppRun.privateFile(name).toPath()), "UTF-8");
    }

    /**
     * Day of year in the default time zone, e.g. 1 on January 1 and 365 or 366 on December 31,
     * which the tests compare against the stored day stamps and decrement to mean yesterday.
     */
    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void startCountsTheOpenAndFetchesTheListsOnceADay() throws Exception {
        activity = AppRun.launch().get();
        // A fresh run counts its first open as 1 and stamps today's day of year under
        // lastUpdateExitKey.
        assertEquals(1, settings().getInt(AppConstants.openAppKey, 0));
        assertEquals(today(), settings().getInt(AppConstants.lastUpdateExitKey, 0));
        // Downloads finish in the background, so the test polls until both files are non-empty and
        // the exit config is stored instead of asserting right after launch.
        AppRun.waitUntil(() -> AppRun.privateFile(Downloader.appListFile).length() > 0
                && AppRun.privateFile(Downloader.popupAdsFile).length() > 0);
        AppRun.waitUntil(() -> settings().getString(AppConstants.inExitConfigKey, null) != null);
        assertTrue(read(Downloader.appListFile).contains("com.proapp.pro.app.smarttoolbox"));
        // The popup list must point its icons at the base URL that AppRun.server() reports.
        assertTrue(read(Downloader.popupAdsFile).contains(AppRun.server().baseUrl + "/exchangeAds/icons/"));

        // The same day, a second start counts the open and fetches nothing.
        AppRun.privateFile(Downloader.appListFile).delete();
        activity = AppRun.launch().get();
        assertEquals(2, settings().getInt(AppConstants.openAppKey, 0));
        // An event that must not happen cannot be awaited, so a fixed half-second pause gives any
        // stray download time to recreate the deleted file before checking that it is still
        // absent.
        Thread.sleep(500);
        assertFalse(AppRun.privateFile(Downloader.appListFile).exists());
    }

    @Test
    public void adConfigFlagsAreStoredAndHonouredOnTheNextStart() {
        activity = AppRun.launch().get();
        // On this first start, before any config has been fetched, the banner container already
        // holds an AdView.
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.lads);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        AppRun.waitUntil(() -> settings().getString(AppConstants.bannerConfigKey, null) != null);
        // The fetched config stores the banner flag as the string "0" and the four other
        // placements as "1".
        assertEquals("0", settings().getString(AppConstants.bannerConfigKey, null));
        assertEquals("1", settings().getString(AppConstants.interEndConfigKey, null));
        assertEquals("1", settings().getString(AppConstants.inAppIconConfigKey, null));
        assertEquals("1", settings().getString(AppConstants.inExitConfigKey, null));
        assertEquals("1", settings().getString(AppConstants.inSlideConfigKey, null));

        activity = AppRun.launch().get();
        // The second start reads the stored banner flag "0" and leaves the container empty.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.lads)).getChildCount());

        // With the exit dialog off, Back leaves at once. Each start fetches the config again.
        settings().edit().putString(AppConstants.bannerConfigKey, "fetching").commit();
        activity = AppRun.launch().get();
        AppRun.waitUntil(() -> "0".equals(settings().getString(AppConstants.bannerConfigKey, null)));
        // The exit flag is switched to "0" only after the wait, once this start's fetch has stored
        // its values.
        settings().edit().putString(AppConstants.inExitConfigKey, "0").commit();
        AppRun.pressBack(activity);
        assertTrue(activity.isFinishing());
        // getLatestDialog being null means no dialog of any kind was shown, not only no exit
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Advances AppRun.idle by 15 so a delayed rate popup has time to appear, then returns the
     * latest dialog only if it is showing and has the rate button; null means no rate popup came
     * on this start.
     */
    private Dialog ratePopup() {
        AppRun.idle(15);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_dialog_rate_rate) != null
                ? dialog : null;
    }

    @Test
    public void ratePopupComesOnceADayAndRateOpensThisAppsStorePage() {
        activity = AppRun.launch().get();
        Dialog dialog = ratePopup();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.title_rate_message),
                ((TextView) dialog.findViewById(R.id.tv_dialog_rate_smg)).getText().toString());
        // Later only hides the popup; the next start the same day still shows none.
        dialog.findViewById(R.id.btn_dialog_rate_later).performClick();
        assertFalse(dialog.isShowing());

        // Again today: no popup. Another day: it comes back, and Rate opens this app's page.
        activity = AppRun.launch().get();
        assertNull(ratePopup());
        // Rewinding the last-ask day makes this start look like a new day, e.g. a stored 120 when
        // today() is 121.
        settings().edit().putInt(AppConstants.lastAskRateKey, today() - 1).commit();
        activity = AppRun.launch().get();
        dialog = ratePopup();
        dialog.findViewById(R.id.btn_dialog_rate_rate).performClick();
        assertEquals("market://details?id=" + AppVariant.packageName,
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The entry at AppVariant.appIndex in RateHelper.appList must carry the same package the
        // Rate button opened.
        assertEquals(AppVariant.packageName, RateHelper.appList.get(AppVariant.appIndex).packageName);
        // After Rate, even a new day brings no popup, so rating stops the asks for good.
        settings().edit().putInt(AppConstants.lastAskRateKey, today() - 1).commit();
        activity = AppRun.launch().get();
        assertNull(ratePopup());
    }

    @Test
    public void noStopsTheRatePopupForGoodAndOfflineThereIsNone() {
        activity = AppRun.launch().get();
        // No on the first popup, then a rewound day; the next start must still show nothing.
        ratePopup().findViewById(R.id.btn_dialog_rate_no).performClick();
        settings().edit().putInt(AppConstants.lastAskRateKey, today() - 1).commit();
        activity = AppRun.launch().get();
        assertNull(ratePopup());

        // Resetting askRateKey to true and rewinding the day restores the state in which a popup
        // would come, so only the missing network is left to suppress it.
        settings().edit().putBoolean(RateHelper.askRateKey, true).putInt(AppConstants.lastAskRateKey, today() - 1).commit();
        // A null active network makes the next start see the device as offline.
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity = AppRun.launch().get();
        assertNull(ratePopup());
    }

    @Test
    public void updateDialogFollowsTheNewVersionFile() throws Exception {
        // The screen turns before the check; the dialog opens on the new screen.
        activity = AppRun.launch().recreate().get();
        // The version check runs after a delay, so the test idles first and then polls until the
        // new-version file has content.
        AppRun.idle(20);
        AppRun.waitUntil(() -> AppRun.privateFile(Downloader.newAppVersionFile).length() > 0);
        assertTrue(read(Downloader.newAppVersionFile).contains("A new version of the compass is out"));
        // A second idle gives the dialog time to open after the file has been read.
        AppRun.idle(20);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the compass is out, with a sharper card. Update now?",
                shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.str_update), shadowOf(dialog).getTitle().toString());
        // The dialog's context may be wrapped, e.g. in a ContextThemeWrapper, so the loop unwraps
        // base contexts until it reaches an Activity, which must be the recreated instance and not
        // the one from before the turn.
        android.content.Context owner = dialog.getContext();
        while (!(owner instanceof android.app.Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        assertSame(activity, owner);
        // Positive opens the compass's store page and stamps today under lastNewVersionKey.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(1);
        assertEquals("market://details?id=com.proapp.pro.app.compass",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(today(), settings().getInt(AppConstants.lastNewVersionKey, 0));
    }
}
