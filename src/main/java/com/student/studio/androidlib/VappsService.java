/*
 * Static entry point that coordinates background work. init records the context and schedules a
 * load of installed apps, whose result AppListCallback writes back into loadingApps and
 * installedApps. loadAdsData counts app opens, starts the ads configuration loader and downloads
 * the popup-ads and app-list files when the stored day differs from today. checkNewVersion applies
 * the same daily check to a version file, then builds an update dialog from it after a delay. All
 * state lives in static fields shared by these calls, and each daily check keeps its last run day
 * in PreferenceHelper.
 */
package com.student.studio.androidlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.student.studio.androidlib.ads.AdsConfig;
import com.student.studio.androidlib.ads.AdsConfigLoader;
import com.student.studio.lib.model.AppInfo2;
import com.student.studio.lib.util.AppInfo;
import com.student.studio.lib.util.TaskMessage;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class VappsService {
    private static Context appContext = null;
    /**
     * Set by loadAdsData. It is true when today's download was started on an earlier call.
     * Otherwise it is the popup download result, written by a worker thread possibly after
     * loadAdsData has returned.
     */
    public static boolean adsDownloaded;
    /**
     * Starts true, so a load counts as in progress until the first one ends. AppListCallback sets
     * it to false on success or failure.
     */
    static boolean loadingApps = true;
    /**
     * Null until the first successful load. AppListCallback replaces it with a new list and does
     * not change the old one.
     */
    static List<AppInfo> installedApps = null;
    /**
     * Read once when the class is initialized, so a later change to the device locale is not
     * picked up.
     */
    private static String language = Locale.getDefault().getLanguage();
    private static PreferenceHelper prefs = null;
    private static com.student.studio.lib.util.LoadAppsTask appsLoader;
    private static TaskMessage loadMessage;
    /**
     * A new instance is taken before each day comparison, so the day compared is the current one.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * The latest context passed is kept, so the update dialog opens on the screen now showing;
     * later calls reuse the preference helper. The installed-app load is posted 5000 ms later on a
     * Handler for the calling thread, so that thread needs a Looper.
     */
    public static void init(final Context context) {
        appContext = context;
        if (prefs == null) {
            prefs = new PreferenceHelper(context);
        }

        AppLogger.init(context);

        Handler handler = new Handler();
        Runnable loadAppsRunnable = new Runnable() {
            @Override
            public final void run() {
                loadMessage = new TaskMessage((byte) 0);

                // Each init call schedules its own run. A loader still held from an earlier run is
                // cancelled without interrupting it before the new one starts.
                if (appsLoader != null) {
                    appsLoader.cancel(false);
                }

                // Set before the task starts, so callers that check loadingApps see the new load
                // as running.
                loadingApps = true;
                AppLogger.logDebug("VappsService startLoadAppsTask()");
                appsLoader = new com.student.studio.lib.util.LoadAppsTask(appContext, new AppListCallback());
                appsLoader.executeTask(new TaskMessage[]{loadMessage});
            }
        };

        handler.postDelayed(loadAppsRunnable, 5000);
        RateHelper.loadAppList();
    }

    /**
     * The return value may not reflect a download started by this call, because the worker thread
     * sets adsDownloaded later. If init has not run, this call stores the context and creates
     * prefs.
     */
    public static boolean loadAdsData(final Context context, final String popupUrl, final String appListUrl) {

        if (appContext == null) appContext = context;
        if (prefs == null) prefs = new PreferenceHelper(context);
        calendar = Calendar.getInstance();

        Context currentContext = appContext;
        if (appContext == null) {
            appContext = currentContext;
        }
        if (prefs == null) {
            prefs = new PreferenceHelper(currentContext);
        }
        //log open app
        prefs.putInt(AppConstants.openAppKey, prefs.getInt(AppConstants.openAppKey) + 1);

        // Each call builds a new AdsConfig and loads it on its own thread. AdsConfig.appContext is
        // static, so it is shared by every instance and is set before the loader thread starts.
        AdsConfig adsConfig = new AdsConfig();
        try {
            AdsConfig.appContext = appContext;
            adsConfig.prefs = new PreferenceHelper(AdsConfig.appContext);
            Thread loadThread = new Thread(new AdsConfigLoader(adsConfig));
            loadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The day of year comes from a Calendar taken at each call, so it moves on with the date
        // in a long-lived process. The stored key and the current day are compared only for
        // inequality, which still starts a download on the same day number in a new year.
        if (prefs.getInt(AppConstants.lastUpdateExitKey) != calendar.get(Calendar.DAY_OF_YEAR)) {
            AppLogger.logDebug("start initExitAds");
            Thread thread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        AppLogger.logDebug("Download data " + popupUrl);
                        AppLogger.logDebug("Download data " + appListUrl);
                        // Both downloads run in order on one worker thread, and only the popup
                        // result is kept. If opening the popup file throws, neither download runs.
                        // MODE_PRIVATE replaces any existing file contents.
                        adsDownloaded = Downloader.downloadToStream(popupUrl, appContext.openFileOutput(Downloader.popupAdsFile, Context.MODE_PRIVATE));
                        Downloader.downloadToStream(appListUrl, appContext.openFileOutput(Downloader.appListFile, Context.MODE_PRIVATE));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            // The day is saved as soon as the thread starts, not after the downloads succeed. A
            // failed download is therefore not tried again until the day value changes.
            prefs.putInt(AppConstants.lastUpdateExitKey, calendar.get(Calendar.DAY_OF_YEAR));
        } else
            adsDownloaded = true;
        return adsDownloaded;
    }

    /**
     * Returns null both before any list is loaded and when the loaded list is empty, never an
     * empty list. The list returned is the shared static instance.
     */
    public static List<AppInfo> getInstalledApps() {
        if (installedApps != null && installedApps.size() > 0)
            return installedApps;
        return null;
    }

    /**
     * Set in the dialog step of checkNewVersion and read again when the update button is clicked.
     */
    static AppInfo2 newVersionInfo;

    /**
     * Both delays run on the supplied handler's thread, so the dialog is shown there. The check
     * starts 20000 ms after the call, and the dialog step runs another 20000 ms after the download
     * thread starts, about 40 s in all. init or loadAdsData must have stored a context before the
     * first delay ends.
     */
    public static void checkNewVersion(final Handler handler, final String url) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (prefs == null && appContext != null)
                    prefs = new PreferenceHelper(appContext);
                calendar = Calendar.getInstance();

                if (prefs.getInt(AppConstants.lastNewVersionKey) != calendar.get(Calendar.DAY_OF_YEAR)) {
                    AppLogger.logDebug("start checkNewVersion");
                    // The day is saved before the download starts, so the check runs at most once
                    // per day value even if the download fails.
                    prefs.putInt(AppConstants.lastNewVersionKey, calendar.get(Calendar.DAY_OF_YEAR));

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                Downloader.downloadToStream(url, appContext.openFileOutput(Downloader.newAppVersionFile, Context.MODE_PRIVATE));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                    try {
                        // This step does not wait for the download thread. It parses whatever the
                        // file holds once 20000 ms have passed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    newVersionInfo = AppListParser.parseNewApp(appContext,
                                            Downloader.newAppVersionFile);
                                    // A null from parseNewApp means there is no update to offer,
                                    // and no dialog is shown.
                                    if (newVersionInfo != null) {
                                        // The "vi" language code selects desVi; every other
                                        // language gets des.
                                        String message = language.equalsIgnoreCase("vi")
                                                ? newVersionInfo.desVi
                                                : newVersionInfo.des;

                                        // AlertDialog needs an Activity context, so appContext
                                        // must be an Activity still on screen when this runs.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appContext);
                                        alertDialogBuilder.setTitle(ResourceIds.StringIds.str_update);
                                        alertDialogBuilder.setMessage(message);
                                        alertDialogBuilder.setPositiveButton(ResourceIds.StringIds.btn_update,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        try {
                                                            // The market: scheme is tried first. If starting it
                                                            // throws, for example because no app handles it, the
                                                            // same package is opened on the store's web page.
                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                            intent.setData(Uri.parse("market://details?id="
                                                                    + newVersionInfo.packageName));
                                                            appContext.startActivity(intent);
                                                        } catch (Exception ex) {
                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                                                                            + newVersionInfo.packageName)
                                                            );
                                                            appContext.startActivity(intent);
                                                        }
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialogBuilder.setNegativeButton(ResourceIds.StringIds.btn_late,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialogBuilder.show();
                                    }
                                } catch (Exception ex) {
                                    // An exception while parsing or building the dialog is
                                    // printed, and no dialog appears.
                                    ex.printStackTrace();
                                }
                            }
                        }, 20000);
                    } catch (Exception ex) {
                        ex.toString();
                    }
                }
            }
        }, 20000);
    }
}
