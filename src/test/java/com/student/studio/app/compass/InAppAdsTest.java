/*
 * Checks the icon ad on the compass screen and the in-app popup against the lists the test server
 * serves, with installed packages left out. Tests install packages through AppRun and launch
 * PropertiesActivity. They wait for VappsService to report installed apps, then resume or relaunch
 * so the app is picked with that list in place. The popup test shows one popup per launch and maps
 * each message back to a package through POPUP_TEXTS. It checks how OK, Never, Back and the icon
 * change what the next launch offers.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.proapp.pro.app.compass.R;
import com.student.studio.androidlib.Ads_2_Activity;
import com.student.studio.androidlib.Downloader;
import com.student.studio.androidlib.VappsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Jobs 19 and 20: the icon ad and the in-app popup, on the lists the ads server stand-in serves,
 * with the installed packages filtered out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InAppAdsTest {
    /**
     * Maps each popup message to the package it advertises so packageOf can tell which app a popup
     * offers; a message not listed yields null.
     */
    private static final Map<String, String> POPUP_TEXTS = new HashMap<>();

    static {
        POPUP_TEXTS.put("A bright flashlight in one tap.", "com.student.studio.app.flashlight");
        POPUP_TEXTS.put("Your camera as a mirror.", "com.student.studio.app.magicmirror");
        POPUP_TEXTS.put("The lunar calendar.", "com.student.studio.app.lichvansu");
    }

    /**
     * Launches, advances by 5 so the delayed installed-app scan runs, and waits for VappsService
     * to hold its result, returning the controller for further lifecycle steps.
     */
    private static ActivityController<PropertiesActivity> launchAndListInstalled() {
        ActivityController<PropertiesActivity> controller = AppRun.launch();
        AppRun.idle(5);
        AppRun.waitUntil(() -> VappsService.getInstalledApps() != null);
        return controller;
    }

    @Test
    public void iconAdShowsAnAppNotInstalledAndOpensItsStorePage() throws Exception {
        // Installed before launch so the scan at start lists them.
        AppRun.install("com.student.studio.app.bubble", "com.student.studio.app.magicmirror");
        ActivityController<PropertiesActivity> controller = AppRun.launch();
        Application app = RuntimeEnvironment.getApplication();
        ImageView icon = (ImageView) controller.get().findViewById(R.id.imageViewIconAds);
        // The icon is drawn before the installed list exists, so the test waits first for any icon
        // and then for the list.
        AppRun.waitUntil(() -> icon.getDrawable() != null);
        AppRun.idle(5);
        AppRun.waitUntil(() -> VappsService.getInstalledApps() != null);

        // The next resume picks among the apps not installed: only the flashlight is left.
        controller.pause().resume();
        // The change after resume happens asynchronously, so clicks repeat until one starts an
        // activity carrying data, i.e. a store link; a click without data keeps the loop going.
        AppRun.waitUntil(() -> {
            icon.performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && started.getData() != null;
        });
        // The loop consumed its intent, so a fresh click checks the link the icon now opens.
        icon.performClick();
        assertEquals("market://details?id=com.student.studio.app.flashlight",
                shadowOf(app).getNextStartedActivity().getDataString());
        // The bitmap also loads asynchronously; the test polls until its centre pixel equals the
        // expected colour 0xFFFFC107.
        AppRun.waitUntil(() -> {
            Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == 0xFFFFC107;
        });

        // With every listed app installed there is no ad: a click opens the ads grid.
        AppRun.install("com.student.studio.app.flashlight");
        controller = launchAndListInstalled();
        ImageView next = (ImageView) controller.get().findViewById(R.id.imageViewIconAds);
        controller.pause().resume();
        // Nothing can be awaited when no ad should appear, so AppRun.idle(0) runs every 20 ms for
        // one second of wall time to let any late load finish.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            AppRun.idle(0);
            Thread.sleep(20);
        }
        // Earlier starts left intents queued; clearing them makes the next one come from this
        // click.
        shadowOf(app).clearNextStartedActivities();
        next.performClick();
        assertEquals(Ads_2_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Advances by 10 per step, up to 18 steps (180 in all), and returns the first showing dialog
     * that has the popup message view; null means none came.
     */
    private Dialog popup() {
        for (int waited = 0; waited < 180; waited += 10) {
            AppRun.idle(10);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.textViewPopInappMessage) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String packageOf(Dialog popup) {
        return POPUP_TEXTS.get(((TextView) popup.findViewById(R.id.textViewPopInappMessage)).getText().toString());
    }

    @Test
    public void popupOffersAppsNotInstalledNorRefused() throws Exception {
        // Today's lists count as fetched, and the popup list is copied from
        // AppVariant.popupAdsFile into Downloader.popupAdsFile in private storage.
        AppRun.listsFetchedToday();
        Context app = RuntimeEnvironment.getApplication();
        // An earlier start today fetched the popup list.
        Downloader.downloadToStream(AppVariant.popupAdsFile, app.openFileOutput(Downloader.popupAdsFile, Context.MODE_PRIVATE));
        // With Bubble Level installed, the popup offers three apps, matching the three entries of
        // POPUP_TEXTS.
        AppRun.install("com.student.studio.app.bubble");

        PropertiesActivity activity = launchAndListInstalled().get();
        Dialog dialog = popup();
        String first = packageOf(dialog);
        assertTrue(POPUP_TEXTS.containsValue(first));
        // OK opens the store page and removes that app from later offers.
        dialog.findViewById(R.id.dialog_pop_inapp_confim_oke).performClick();
        assertEquals("market://details?id=" + first, shadowOf(activity).getNextStartedActivity().getDataString());

        activity = launchAndListInstalled().get();
        dialog = popup();
        String second = packageOf(dialog);
        assertNotEquals(first, second);
        // Never refuses the second app, so later launches skip it.
        dialog.findViewById(R.id.dialog_pop_inapp_confim_never).performClick();

        activity = launchAndListInstalled().get();
        dialog = popup();
        String third = packageOf(dialog);
        assertNotEquals(first, third);
        assertNotEquals(second, third);
        // Back closes the popup without starting anything.
        dialog.findViewById(R.id.dialog_pop_inapp_confim_back).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back refuses nothing: the last one comes again, and once refused, none is left.
        activity = launchAndListInstalled().get();
        dialog = popup();
        assertEquals(third, packageOf(dialog));
        // A tap on the icon opens the store page and, like OK, removes the app; with all three
        // gone the next start shows no popup.
        dialog.findViewById(R.id.imageViewPopInappIconApp).performClick();
        assertEquals("market://details?id=" + third, shadowOf(activity).getNextStartedActivity().getDataString());
        launchAndListInstalled();
        assertNull(popup());
    }
}
