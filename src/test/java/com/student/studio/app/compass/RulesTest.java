/*
 * These are plain unit checks that need no activity. They cover CompassDirections.label on sector
 * boundaries and on angles outside 0 to 359, OrientationSensor's calibration state and the hint
 * CompassSurface draws from it after magnetic readings, and what AppListParser returns for empty,
 * malformed or absent files.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.student.studio.androidlib.AppListParser;
import com.student.studio.androidlib.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The rules the jobs rest on: direction sectors, the calibration hint, and what the parsers
 * give for files that are missing or broken.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Builds a sensor event of the given type on a shadow sensor, so onSensorChanged can be fed
     * directly.
     */
    private static SensorEvent event(int type, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build();
    }

    @Test
    public void directionLabelsCoverEachSectorAndWrapAround() {
        assertEquals("N", CompassDirections.label(0));
        // Sectors are 45 degrees wide and centred on their label, so N ends at 22 and NE starts at
        // 23.
        assertEquals("N", CompassDirections.label(22));
        assertEquals("NE", CompassDirections.label(23));
        assertEquals("SW", CompassDirections.label(225));
        assertEquals("N", CompassDirections.label(350));
        // 375 wraps to 15 and -90 to 270, so angles out of range still fall in a sector.
        assertEquals("N", CompassDirections.label(375));
        assertEquals("W", CompassDirections.label(-90));
    }

    @Test
    public void aFieldStrongerThanExpectedAsksForCalibration() {
        Application app = RuntimeEnvironment.getApplication();
        OrientationSensor sensor = new OrientationSensor(app);
        CompassSurface surface = new CompassSurface(app, sensor, false);
        String hint = app.getString(com.proapp.pro.app.compass.R.string.calibrate_hint);
        assertEquals(2, sensor.getCalibrationState());

        // A field of strength sqrt(900 + 400 + 1600), about 53.9, gives state 0 and no hint.
        sensor.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 30f, 20f, -40f));
        assertEquals(0, sensor.getCalibrationState());
        assertFalse(AppRun.frameTexts(surface).contains(hint));

        // sqrt(6400 + 3600 + 3600), about 116.6, gives state 1 and the hint is drawn; the next
        // reading flips only the sign of z, so the state stays 1.
        sensor.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 80f, 60f, 60f));
        assertEquals(1, sensor.getCalibrationState());
        assertTrue(AppRun.frameTexts(surface).contains(hint));
        sensor.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 80f, 60f, -60f));
        assertEquals(1, sensor.getCalibrationState());

        // Starting and stopping the sensor puts the state back to 2, its value before any reading.
        sensor.start();
        sensor.stop();
        assertEquals(2, sensor.getCalibrationState());
    }

    @Test
    public void parsersGiveNothingOrTheBundledListForMissingOrBrokenFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A list with no app and one with an unclosed imgUrl tag both give null.
        assertNull(AppListParser.parseAdConfig("<apps></apps>"));
        assertNull(AppListParser.parseAppLinks("<apps><app><imgUrl>x</app>"));
        // With no cached file the cached list is empty, while the popup ads fall back to a bundled
        // list of five.
        assertTrue(AppListParser.parseCachedApps(app).isEmpty());
        assertEquals(5, AppListParser.parsePopupAds(app, Downloader.popupAdsFile).size());
        assertNull(AppListParser.parseNewApp(app, Downloader.newAppVersionFile));
        // An empty new-version file gives null, just as a missing one does.
        app.openFileOutput(Downloader.newAppVersionFile, 0).close();
        assertNull(AppListParser.parseNewApp(app, Downloader.newAppVersionFile));
    }
}
