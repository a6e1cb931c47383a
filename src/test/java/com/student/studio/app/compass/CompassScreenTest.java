/*
 * Drives the compass screen through AppRun: it launches PropertiesActivity and feeds it sensor
 * events and location fixes. It reads results either from the texts one frame draws or from pixels
 * of frames and views drawn into bitmaps, which native graphics mode makes real. The tests cover
 * the heading and field texts, the buttons, the gift picture and the bubble level; true against
 * magnetic north; the lock across a screen rotation; the card choice, stored in preferences and
 * kept over a fresh launch; and the package check that sends a wrong package home.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.proapp.pro.app.compass.R;
import com.student.studio.androidlib.ExitDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Jobs 1 to 4 and 22 (with the settings screen's compass type, job 8): the compass screen from the
 * launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassScreenTest {
    private static void pointWest() {
        // Flat, with the field along the phone's right side: the top points west.
        AppRun.sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        // The horizontal part lies along +x, and the total is sqrt(30² + 40²) = 50, which gives
        // the "50 µT" text.
        AppRun.sense(Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f);
    }

    private static CompassSurface surface(PropertiesActivity activity) {
        return AppRun.find(activity.getWindow().getDecorView(), CompassSurface.class);
    }

    /**
     * Repeats CompassSurface's layout arithmetic to find the pixel at the card's centre, whose
     * colour tells which card is drawn; it has to follow any change to drawFrame's layout.
     */
    private static int cardCentre(CompassSurface surface) {
        Bitmap frame = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        surface.drawFrame(new Canvas(frame));
        // The card's centre lies below the text lines, at the middle of the width.
        float line = 16 * surface.getResources().getDisplayMetrics().density * 1.3f;
        float top = 28 * surface.getResources().getDisplayMetrics().density + line * 4;
        float radius = Math.min(frame.getWidth(), frame.getHeight() - top) * 0.45f;
        return frame.getPixel(frame.getWidth() / 2, (int) (top + radius));
    }

    @Test
    public void compassScreenShowsHeadingFieldLevelAndButtons() {
        PropertiesActivity activity = AppRun.launch().get();
        pointWest();
        List<String> texts = AppRun.frameTexts(surface(activity));
        // The heading rounds to 270 and falls in the W sector; the field line uses the label that
        // launch set.
        assertTrue(texts.toString(), texts.contains("270° W"));
        assertTrue(texts.toString(), texts.contains("Magnetic Field: 50 µT"));
        for (int id : new int[] {R.id.btnGift, R.id.btnComType, R.id.buttonCalibrate, R.id.buttonSetting, R.id.buttonLock}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The gift button has no text of its own: its picture carries the word, dark on orange.
        Bitmap gift = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gift);
        // Counts opaque pixels with little red; more than a twentieth of the picture must be such
        // dark strokes.
        int dark = 0;
        for (int x = 0; x < gift.getWidth(); x++) {
            for (int y = 0; y < gift.getHeight(); y++) {
                int pixel = gift.getPixel(x, y);
                dark += Color.alpha(pixel) == 255 && Color.red(pixel) < 80 ? 1 : 0;
            }
        }
        assertTrue(dark > gift.getWidth() * gift.getHeight() / 20);
        assertEquals(Color.rgb(0xEF, 0x6C, 0x00), gift.getPixel(gift.getWidth() / 2, gift.getHeight() / 4));
        // The bubble level: a roll of 45 degrees puts the bubble at the dial's right edge.
        AppRun.sense(Sensor.TYPE_ORIENTATION, 0f, 0f, 45f);
        PropertiesActivity.BubbleLevelView level = AppRun.find(activity.getWindow().getDecorView(),
                PropertiesActivity.BubbleLevelView.class);
        Bitmap bitmap = Bitmap.createBitmap(level.getWidth(), level.getHeight(), Bitmap.Config.ARGB_8888);
        level.draw(new Canvas(bitmap));
        // These offsets must match BubbleLevelView's drawing. E.g. a 500 px wide view gives size
        // 100 and centre 38.33, so the bubble is probed at (63, 40) and the dial at (48, 48).
        float size = level.getWidth() / 5f;
        float centre = size / 12f + size * 0.3f;
        int bubble = bitmap.getPixel((int) (centre + size * 0.25f), (int) (centre + size * 0.025f));
        int dial = bitmap.getPixel((int) (centre + size * 0.1f), (int) (centre + size * 0.1f));
        // The bubble pixel must be strongly blue and the dial pixel near 100 blue, so the two are
        // told apart.
        assertTrue(Color.blue(bubble) > 200);
        assertEquals(100, Color.blue(dial), 8);
    }

    @Test
    public void trueNorthAddsTheDeclinationOfTheNetworkFix() {
        PropertiesActivity activity = AppRun.launch().get();
        pointWest();
        // With no stored setting, the surface starts in true north mode.
        assertTrue(surface(activity).isUseTrueNorth());
        // The app was written before run-time permissions: its target takes the location
        // permission with the install, or OrientationSensor.start would throw on Android 6 and later.
        assertTrue(activity.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.M);
        // A network fix at latitude 64.1, longitude -21.9, timestamped now; idling a second lets
        // the app receive it and take its declination.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(64.1);
        fix.setLongitude(-21.9);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);
        AppRun.idle(1);
        // The expected value uses the same model for the same place and time at altitude 0. More
        // than 5 degrees keeps true and magnetic readings apart; e.g. -12.4 would give
        // round(257.6) = 258 and "258° W".
        float declination = new GeomagneticField(64.1f, -21.9f, 0f, System.currentTimeMillis()).getDeclination();
        assertTrue(Math.abs(declination) > 5);
        String expected = Math.round(270 + declination) % 360 + "°";
        assertTrue(AppRun.frameTexts(surface(activity)).contains(expected + " W"));

        // Magnetic north: the declination is left out.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(SettingKeys.PRE_USE_TRUE_NORTH, false).commit();
        // Pausing and resuming makes the activity read the stored setting again.
        activity.onPause();
        activity.onResume();
        assertTrue(AppRun.frameTexts(surface(activity)).contains("270° W"));
    }

    @Test
    public void lockHoldsTheHeadingAndSwapsTheButtons() {
        // The controller is kept so that this same activity can be recreated later.
        ActivityController<PropertiesActivity> controller = AppRun.launch();
        PropertiesActivity activity = controller.get();
        pointWest();
        // Drawing one frame stores 270 in the static heading, which the lock then holds.
        AppRun.frameTexts(surface(activity));
        activity.findViewById(R.id.buttonLock).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.buttonLock).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonUnLock).getVisibility());
        // A field along +y would read north if unlocked; the frame must still show 270.
        AppRun.sense(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f);
        assertTrue(AppRun.frameTexts(surface(activity)).contains("270° W"));

        // The screen turns: a new compass screen, still locked on the same heading. The old
        // screen's bubble level timer has ended.
        PropertiesActivity turned = activity;
        activity = controller.recreate().get();
        // java.util.Timer throws IllegalStateException when scheduled after being cancelled, which
        // proves the old screen's timer has ended.
        assertThrows(IllegalStateException.class, () -> turned.timer.schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonUnLock).getVisibility());
        assertTrue(AppRun.frameTexts(surface(activity)).contains("270° W"));

        activity.findViewById(R.id.buttonUnLock).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonLock).getVisibility());
        // Unlocking lets the next frame read the sensor again, which last saw the field along +y,
        // hence "0° N".
        assertTrue(AppRun.frameTexts(surface(activity)).contains("0° N"));
    }

    @Test
    public void compassTypeIsDrawnStoredAndBackAfterRestart() {
        PropertiesActivity activity = AppRun.launch().get();
        // Each card has its own centre colour: blue by default, golden for the second type and
        // green for the third.
        int blue = cardCentre(surface(activity));
        assertEquals(Color.rgb(0x15, 0x65, 0xC0), blue);
        activity.findViewById(R.id.btnComType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_com2).performClick();
        assertEquals(Color.rgb(0xC9, 0xA2, 0x27), cardCentre(surface(activity)));
        // The choice is stored as a string under the key that the settings screen's list also
        // uses.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(SettingKeys.PRE_COMPASS_SKIN, null));

        // A second launch clears static state but keeps preferences, so the golden card must come
        // from storage.
        PropertiesActivity restarted = AppRun.launch().get();
        assertEquals(Color.rgb(0xC9, 0xA2, 0x27), cardCentre(surface(restarted)));
        restarted.findViewById(R.id.btnComType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_com3).performClick();
        assertEquals(Color.rgb(0x2E, 0x7D, 0x32), cardCentre(surface(restarted)));

        // Golden again, from the settings screen: it is drawn on return.
        UISettingsCompass screen = Robolectric.buildActivity(UISettingsCompass.class).setup().get();
        ((ListPreference) screen.findPreference(SettingKeys.PRE_COMPASS_SKIN)).setValue("2");
        // Setting the list value in the settings screen writes the preference, and the resume
        // draws it.
        restarted.onPause();
        restarted.onResume();
        assertEquals(Color.rgb(0xC9, 0xA2, 0x27), cardCentre(surface(restarted)));
    }

    @Test
    public void packageCheckPassesOnlyForThisApp() {
        PropertiesActivity activity = AppRun.launch().get();
        assertFalse(activity.isFinishing());
        // The check passes for "compass" with this variant's number and fails for "flashlight",
        // after which the activity finishes and starts a home intent.
        assertTrue(ExitDialogHelper.checkPackageOrExit(activity, "compass", AppVariant.variant));
        assertFalse(ExitDialogHelper.checkPackageOrExit(activity, "flashlight", AppVariant.variant));
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
