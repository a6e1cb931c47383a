package com.student.studio.app.compass;

import android.graphics.Bitmap;
import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on the ads server stand-in, as README says: the launcher activity through create,
 * start and resume, a few sensor readings, then a PNG of its window in target/compass-screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        PropertiesActivity activity = AppRun.launch().get();
        AppRun.sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        AppRun.sense(Sensor.TYPE_MAGNETIC_FIELD, 20f, 10f, -40f);
        AppRun.sense(Sensor.TYPE_ORIENTATION, 0f, 5f, -8f);
        AppRun.idle(1);
        Bitmap screen = AppRun.screen(activity);
        try (FileOutputStream out = new FileOutputStream("target/compass-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/compass-screen.png from " + activity.getClass().getSimpleName()
                + " on the ads server stand-in at " + AppRun.server().baseUrl);
    }
}
