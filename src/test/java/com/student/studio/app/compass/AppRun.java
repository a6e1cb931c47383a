package com.student.studio.app.compass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.student.studio.androidlib.ExitDialogHelper;
import com.student.studio.androidlib.VappsService;
import com.student.studio.androidlib.ads.InAppAds;
import com.student.studio.lib.config.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adsserver.AdsServer;

/**
 * Runs the app as a user does: from the launcher activity, on the ads server stand-in, with the
 * sensors a phone has.
 */
final class AppRun {
    private static AdsServer server;

    /**
     * Starts the ads server stand-in once and points the app's own setting at it, before anything
     * reads AppConstants.
     */
    static AdsServer server() {
        if (server == null) {
            try {
                server = AdsServer.start(new File("stubs/adsserver/files"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            AppConfig.baseUrl = server.baseUrl;
        }
        return server;
    }

    /**
     * An earlier start today fetched the day's lists already, so this start fetches none.
     */
    static void listsFetchedToday() {
        server();
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(com.student.studio.androidlib.AppConstants.lastUpdateExitKey,
                        java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR))
                .commit();
    }

    static void install(String... packageNames) {
        for (String name : packageNames) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = name;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * A fresh process: the app's static state is cleared, as after a restart; stored settings and
     * files stay.
     */
    static ActivityController<PropertiesActivity> launch() {
        server();
        // Native graphics look their JNI classes up on first use. Done first on an image download
        // thread, the lookup can fail and abort the JVM, so it is done here on the main thread.
        try (java.io.FileInputStream png = new java.io.FileInputStream("src/main/res/drawable/gift.png")) {
            android.graphics.BitmapFactory.decodeFileDescriptor(png.getFD());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION}) {
            if (sensors.getDefaultSensor(type) == null) {
                shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
            }
        }
        setStatic(VappsService.class, "appContext", null);
        setStatic(VappsService.class, "prefs", null);
        setStatic(VappsService.class, "installedApps", null);
        VappsService.adsDownloaded = false;
        setStatic(ExitDialogHelper.class, "cachedApps", null);
        setStatic(ExitDialogHelper.class, "language", java.util.Locale.getDefault().getLanguage());
        setStatic(InAppAds.class, "inAppList", null);
        setStatic(InAppAds.class, "language", java.util.Locale.getDefault().getLanguage());
        PropertiesActivity.isLocked = false;
        PropertiesActivity.magneticFieldLabel = "Magnetic Field";
        setStatic(PropertiesActivity.class, "appContext", null);
        setStatic(CompassDirections.class, "labels", new String[] {"N", "NE", "E", "SE", "S", "SW", "W", "NW"});
        setStatic(CompassSurface.class, "heading", 0f);
        // No run may reach the studio's own server.
        assertTrue(com.student.studio.androidlib.AppConstants.baseUrl.startsWith(server.baseUrl));
        return Robolectric.buildActivity(PropertiesActivity.class).setup();
    }

    /**
     * The key presses of the Back button.
     */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP,
                android.view.KeyEvent.KEYCODE_BACK));
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sense(int type, float... values) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(type);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    /**
     * Moves the app's clock on, running what falls due.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Lets background work (downloads) and the main thread run until the condition holds.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static File privateFile(String name) {
        return RuntimeEnvironment.getApplication().getFileStreamPath(name);
    }

    /**
     * The window as the system composes it: the views, with the compass surface's frame drawn
     * over its place (under Robolectric a SurfaceView's own surface never comes up).
     */
    static Bitmap screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        CompassSurface surface = find(decor, CompassSurface.class);
        if (surface != null && surface.getWidth() > 0 && surface.getHeight() > 0) {
            Bitmap frame = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
            surface.drawFrame(new Canvas(frame));
            int[] at = new int[2];
            surface.getLocationInWindow(at);
            canvas.drawBitmap(frame, at[0], at[1], null);
        }
        return bitmap;
    }

    /**
     * The options menu as the action bar holds it.
     */
    static android.view.Menu optionsMenu(Activity activity) {
        return find(activity.getWindow().getDecorView(), android.widget.ActionMenuView.class).getMenu();
    }

    /**
     * The texts of one frame of the compass surface, in the order they are drawn.
     */
    static java.util.List<String> frameTexts(CompassSurface surface) {
        final java.util.List<String> texts = new java.util.ArrayList<>();
        surface.drawFrame(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
