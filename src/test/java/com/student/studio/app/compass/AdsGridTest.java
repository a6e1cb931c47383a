/*
 * Checks the ads grid reached from the compass screen. Each test launches with the day's lists
 * marked as fetched, so no list is downloaded at start, and then follows the started intent into
 * Ads_2_Activity. The first test opens the grid from the gift button and checks the order of
 * cells, a cell's store link, and that Back finishes with nothing more started. The second test
 * opens it from the More apps menu entry. It checks that the requested type moves entries forward,
 * and that a list saved to the private app-list file replaces the one the app started with.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.proapp.pro.app.compass.R;
import com.student.studio.androidlib.Ads_1_Activity;
import com.student.studio.androidlib.Ads_2_Activity;
import com.student.studio.androidlib.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 14: the ads grid, from the gift button and from "more apps".
 */
@RunWith(RobolectricTestRunner.class)
public class AdsGridTest {
    /**
     * Storing today's day number as the last update makes this launch skip the daily fetch.
     */
    private PropertiesActivity launchWithBundledList() {
        AppRun.listsFetchedToday();
        return AppRun.launch().get();
    }

    /**
     * Asserts that the intent targets the grid activity, then runs that activity through its full
     * create cycle with the intent, so the intent's extras shape the grid.
     */
    private static Ads_2_Activity open(Intent intent) {
        assertEquals(Ads_2_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Ads_2_Activity.class, intent).setup().get();
    }

    /**
     * Builds each cell straight from the adapter, without laying out the GridView, and reads the
     * labels in adapter order.
     */
    private static List<String> names(Ads_2_Activity grid) {
        GridView view = (GridView) grid.findViewById(R.id.grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View cell = view.getAdapter().getView(i, null, view);
            names.add(((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
        }
        return names;
    }

    @Test
    public void giftOpensTheGridInListOrderAndACellOpensItsStorePage() {
        PropertiesActivity activity = launchWithBundledList();
        activity.findViewById(R.id.btnGift).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // With type "-1" the cells keep the list's own order, unlike the More apps order in the
        // next test.
        assertEquals("-1", intent.getStringExtra(Ads_1_Activity.appTypeExtra));
        Ads_2_Activity grid = open(intent);
        assertEquals(List.of("Flashlight", "Bubble Level", "Magic Mirror", "Smart Toolbox", "Lunar Calendar"), names(grid));
        GridView view = (GridView) grid.findViewById(R.id.grid);
        // Clicks the third cell's container, Magic Mirror, which must start the market link for
        // that package.
        view.getAdapter().getView(2, null, view).findViewById(R.id.item_free_app_container).performClick();
        assertEquals("market://details?id=com.student.studio.app.magicmirror",
                shadowOf(grid).getNextStartedActivity().getDataString());

        // Back must finish the grid without starting anything else.
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
        assertTrue(shadowOf(grid).getNextStartedActivity() == null);
    }

    @Test
    public void moreAppsPutsTheRequestedTypeFirstAndPrefersTheCachedList() throws Exception {
        PropertiesActivity activity = launchWithBundledList();
        AppRun.optionsMenu(activity).performIdentifierAction(R.id.menuMoreApp, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of("Flashlight", "Bubble Level", "Smart Toolbox", "Magic Mirror", "Lunar Calendar"),
                names(open(intent)));

        // Saves the mdata file into the private app-list file, as a download would; reopening the
        // same intent must then show that list's entries and order.
        Downloader.downloadToStream(AppVariant.mdataFile,
                activity.openFileOutput(Downloader.appListFile, Context.MODE_PRIVATE));
        assertEquals(List.of("Smart Toolbox", "Bubble Level", "Flashlight", "Compass", "Lunar Calendar"),
                names(open(intent)));
    }
}
