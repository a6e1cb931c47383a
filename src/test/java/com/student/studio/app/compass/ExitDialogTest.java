/*
 * Drives Back on the compass screen and checks the exit dialog: its grid of other apps with
 * installed packages removed and a list that depends on the language, its More apps and OK
 * buttons, its plain-message form when offline, and the interstitial Back shows after enough
 * opens. launchWithBundledList installs the given packages, launches and waits for VappsService to
 * list installed apps, and pressBackForDialog presses Back and returns the dialog it opened. names
 * reads the grid labels through the adapter. interstitialShown scans every shown dialog for one
 * whose TextView reads as an interstitial.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.proapp.pro.app.compass.R;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.ExitDialogHelper;
import com.student.studio.androidlib.VappsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 12, 13 and 18: Back on the compass screen, the exit dialog and its app grid, filtered by the
 * installed packages; the interstitial on Back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private PropertiesActivity activity;

    /**
     * Packages are installed before launch so the installed-app scan at start sees them; the wait
     * ends once VappsService returns a non-null list, which the grid filter relies on.
     */
    private void launchWithBundledList(String... installed) {
        AppRun.listsFetchedToday();
        AppRun.install(installed);
        activity = AppRun.launch().get();
        // The installed packages are listed 5 s after start.
        AppRun.idle(5);
        AppRun.waitUntil(() -> VappsService.getInstalledApps() != null);
    }

    /**
     * Fails at once unless Back opened the exit dialog, recognised by its OK button.
     */
    private Dialog pressBackForDialog() {
        AppRun.pressBack(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.dialog_confim_oke));
        return dialog;
    }

    /**
     * Builds each cell through the adapter rather than reading on-screen children, so every item
     * counts even if the grid has not laid out; labels come from grid_item_label.
     */
    private static List<String> names(Dialog dialog) {
        GridView grid = dialog.findViewById(R.id.grid);
        ListAdapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
        }
        return names;
    }

    @Test
    public void backShowsOtherAppsNotInstalledAndOkFinishes() {
        launchWithBundledList("com.student.studio.app.bubble");
        List<String> installed = new ArrayList<>();
        for (com.student.studio.lib.util.AppInfo info : VappsService.getInstalledApps()) {
            installed.add(info.packageName);
        }
        assertTrue(installed.contains("com.student.studio.app.bubble"));
        // The app's own package appears in the installed list too.
        assertTrue(installed.contains(activity.getPackageName()));

        Dialog dialog = pressBackForDialog();
        List<String> names = names(dialog);
        // Four apps remain once the installed Bubble Level is dropped, and Lunar Calendar is among
        // them.
        assertEquals(4, names.size());
        assertFalse(names.contains("Bubble Level"));
        assertTrue(names.contains("Lunar Calendar"));
        // More apps opens the Play Store developer page built from AppVariant.moreAppsUrl.
        dialog.findViewById(R.id.dialog_confim_moreapp).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=" + AppVariant.moreAppsUrl,
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A second Back reopens the dialog without finishing; only OK finishes the activity.
        dialog = pressBackForDialog();
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.dialog_confim_oke).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void marketOnlyAppsLeaveOtherLanguagesAndVietnameseGetTheirNames() {
        launchWithBundledList();
        // The static language field of ExitDialogHelper is set to French, which still leaves four
        // apps but no Lunar Calendar.
        AppRun.setStatic(ExitDialogHelper.class, "language", "fr");
        List<String> names = names(pressBackForDialog());
        assertEquals(4, names.size());
        assertFalse(names.contains("Lunar Calendar"));

        // cachedApps is reset to null before switching to Vietnamese so the next list is built for
        // that language; it then holds five apps, including "Đèn pin".
        AppRun.setStatic(ExitDialogHelper.class, "cachedApps", null);
        AppRun.setStatic(ExitDialogHelper.class, "language", "vi");
        names = names(pressBackForDialog());
        assertEquals(5, names.size());
        assertTrue(names.toString(), names.contains("Đèn pin"));
    }

    @Test
    public void offlineTheDialogIsAPlainMessage() {
        launchWithBundledList();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared after launch, so only the dialog built on this Back sees the
        // device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog dialog = pressBackForDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.grid).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_confim_moreapp).getVisibility());
        assertEquals(activity.getString(R.string.confirm_exit_app),
                ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
    }

    /**
     * Looks through every dialog shown in the test and returns true only for one that is still
     * showing with a TextView whose text starts with "Interstitial ad".
     */
    private static boolean interstitialShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = AppRun.find(dialog.getWindow().getDecorView(), TextView.class);
            if (dialog.isShowing() && text != null && text.getText().toString().startsWith("Interstitial ad")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backShowsTheInterstitialAfterMoreThanThreeOpensWhenTheConfigSaysSo() {
        // AppRun.server() is called before the first launch so that start can fetch the ad config.
        AppRun.server();
        activity = AppRun.launch().get();
        // The first start fetches the ad config, whose back-interstitial flag is on.
        AppRun.waitUntil(() -> "1".equals(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(AppConstants.interEndConfigKey, null)));
        // Opens two and three bring the count to three, which is not more than three, so Back
        // shows only the exit dialog.
        for (int open = 2; open <= 3; open++) {
            activity = AppRun.launch().get();
        }
        AppRun.pressBack(activity);
        assertFalse(interstitialShown());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confim_oke));

        // The fourth open passes the limit, so Back shows the interstitial while the exit dialog
        // still opens.
        activity = AppRun.launch().get();
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt(AppConstants.openAppKey, 0));
        AppRun.pressBack(activity);
        assertTrue(interstitialShown());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confim_oke));
    }
}
