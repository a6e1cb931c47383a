/*
 * Robolectric tests of the right-hand sliding menu on PropertiesActivity. Each test first calls
 * launchWithoutDownloads, which launches the activity and stores it in the shared activity field
 * that every helper reads. The helpers open the menu by sending a down, move and up sequence to
 * the window's decor view. They then press a menu button either by performClick or by a real touch
 * at its centre, and read back the intent the activity started from its Robolectric shadow. The
 * last test also writes the app list file and resumes the activity to see the grid switch to it.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.proapp.pro.app.compass.R;
import com.slidingmenu.lib.SlidingMenu;
import com.student.studio.androidlib.Ads_2_Activity;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Job 11: the sliding menu on the right of the compass screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {
    /**
     * Null until launchWithoutDownloads runs; every helper below reads it, so a test must launch
     * before swiping or clicking.
     */
    private PropertiesActivity activity;

    private void swipe(float fromX, float toX) {
        swipe(fromX, toX, activity.getWindow().getDecorView().getHeight() / 2f);
    }

    /**
     * Sends down, move and up at one height, 50 ms apart, with the move halfway between the two
     * ends; going through the decor view lets the sliding menu intercept the touch as it would a
     * finger's.
     */
    private void swipe(float fromX, float toX, float y) {
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private SlidingMenu openMenu() {
        int width = activity.getWindow().getDecorView().getWidth();
        // Starts 2 px inside the right edge so the touch lands in the menu's edge strip, and ends
        // at a third of the width: for a 480 px window, from 478 to 160, a pull of 318 px towards
        // the menu.
        swipe(width - 2, width / 3f);
        SlidingMenu menu = AppRun.find(activity.getWindow().getDecorView(), SlidingMenu.class);
        assertTrue(menu.isMenuShowing());
        return menu;
    }

    /**
     * A finger's tap at the middle of the view, which must lie inside the window.
     */
    private Intent tapAndGetStarted(int id) {
        View view = activity.findViewById(id);
        View decor = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The centre must lie strictly inside the decor view, so a button laid out off screen
        // fails here, with its x in the message, rather than as a missing intent.
        assertTrue(x + " outside the window", x > 0 && x < decor.getWidth() && y > 0 && y < decor.getHeight());
        // Equal start and end points make the swipe a tap.
        swipe(x, x, y);
        // View posts a touch-driven click to the main looper, so the looper must run before the
        // started intent can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private ActivityController<PropertiesActivity> launchWithoutDownloads() {
        // Today's lists were fetched already, so the menu starts from the bundled list.
        AppRun.listsFetchedToday();
        ActivityController<PropertiesActivity> controller = AppRun.launch();
        activity = controller.get();
        return controller;
    }

    @Test
    public void swipeFromTheRightEdgeOpensTheMenuAndSwipeOrBackCloseIt() {
        launchWithoutDownloads();
        SlidingMenu menu = openMenu();
        assertTrue(activity.findViewById(R.id.imageButtonRightMenuGift).isShown());
        int width = activity.getWindow().getDecorView().getWidth();
        // With the menu open, x = 10 lies on the strip of content left of the menu, and moving
        // right pulls away from the menu, which closes it.
        swipe(10, width / 2f);
        assertFalse(menu.isMenuShowing());
        assertFalse(activity.findViewById(R.id.imageButtonRightMenuGift).isShown());

        // A swipe that starts away from the edge leaves the menu shut.
        swipe(width / 2f, 10);
        assertFalse(menu.isMenuShowing());

        openMenu();
        // Back while the menu shows must close it and put up no dialog.
        AppRun.pressBack(activity);
        assertFalse(menu.isMenuShowing());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void menuButtonsStartTheirJobs() {
        launchWithoutDownloads();
        openMenu();
        assertEquals(Ads_2_Activity.class.getName(),
                clickAndGetStarted(R.id.imageButtonRightMenuGift).getComponent().getClassName());

        Intent feedback = clickAndGetStarted(R.id.imageButtonRightMenuFeedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        // The feedback button starts a chooser whose wrapped intent is a mail of type text/email.
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/email", mail.getType());

        // Rate and store are pressed by a real tap rather than by performClick.
        assertEquals("market://details?id=com.proapp.pro.app.compass",
                tapAndGetStarted(R.id.imageButtonRightMenuRate).getDataString());

        Intent share = clickAndGetStarted(R.id.imageButtonRightMenuShare);
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_app_title), text.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text must begin with share_app_message formatted with the app's label.
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(activity.getString(R.string.share_app_message, name)));

        String store = tapAndGetStarted(R.id.imageButtonRightMenuStore).getDataString();
        assertTrue(store, store.startsWith("https://play.google.com/store/apps/developer?id="));

        activity.findViewById(R.id.imageButtonRightMenuAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.AboutTitle)).getText().toString().startsWith(name));
        about.findViewById(R.id.dialog_about_confim_more_app).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=" + AppConstants.mainDeveloperName,
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The dialog is opened and looked up again before its send-email button is tried; that
        // button starts a chooser and dismisses the dialog.
        activity.findViewById(R.id.imageButtonRightMenuAbout).performClick();
        about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.dialog_aout_confim_send_email).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(about.isShowing());
    }

    @Test
    public void appGridAndAppOfTheDayComeFromTheBundleThenFromTheCache() throws Exception {
        ActivityController<PropertiesActivity> controller = launchWithoutDownloads();
        openMenu();
        GridView grid = (GridView) activity.findViewById(R.id.gridViewMenuRightAppList);
        // The grid gets an exact 480 by 2000 px size and is laid out before its adapter is read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        // Before any download the five entries come from the bundled list, with Flashlight first.
        assertEquals(5, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Flashlight", ((TextView) first.findViewById(R.id.grid_item_label)).getText().toString());
        assertEquals("A bright, simple flashlight.",
                ((TextView) first.findViewById(R.id.grid_item_des)).getText().toString());
        first.performClick();
        assertEquals("market://details?id=com.student.studio.app.flashlight",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.imageViewAppOfDay).performClick();
        String appOfDay = shadowOf(activity).getNextStartedActivity().getDataString();
        // The app of the day is only checked to be a market link under one of the two package
        // prefixes.
        assertTrue(appOfDay, appOfDay.startsWith("market://details?id=com.student.studio.app.")
                || appOfDay.startsWith("market://details?id=com.proapp.pro.app."));

        // The day's app list arrives; the grid shows it on the next resume.
        Downloader.downloadToStream(AppVariant.mdataFile,
                activity.openFileOutput(Downloader.appListFile, Context.MODE_PRIVATE));
        // Pausing and resuming reloads the grid from the file just written, which still holds five
        // entries but now starts with Smart Toolbox.
        controller.pause().resume();
        assertEquals(5, grid.getAdapter().getCount());
        View cached = grid.getAdapter().getView(0, null, grid);
        assertEquals("Smart Toolbox", ((TextView) cached.findViewById(R.id.grid_item_label)).getText().toString());
        assertTrue(Arrays.asList(activity.fileList()).contains(Downloader.appListFile));
    }
}
