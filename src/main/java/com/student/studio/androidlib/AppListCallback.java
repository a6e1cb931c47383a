/*
 * Receives the outcome of the installed-apps load that VappsService starts, and writes it into
 * VappsService's static state. On success it replaces installedApps with a new list of the loaded
 * entries. On either outcome it sets loadingApps to false, so callers can tell the load has ended.
 */
package com.student.studio.androidlib;

import com.student.studio.lib.util.AppInfo;
import com.student.studio.lib.util.TaskCallback;

import java.util.LinkedList;
import java.util.List;

/**
 * Receives the result of the installed-apps loading task.
 */
final class AppListCallback implements TaskCallback {

    /**
     * A null result leaves installedApps empty but not null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void onLoaded(Object result) {
        // The cast is unchecked. A result that is not a List throws ClassCastException here,
        // before loadingApps is changed.
        List<AppInfo> loadedApps = (List<AppInfo>) result;

        Object resultDesc = (loadedApps == null ? "null" : loadedApps.size());
        AppLogger.logDebug("VappsService LoadApps completed. list size: " + resultDesc);

        VappsService.loadingApps = false;
        VappsService.installedApps = new LinkedList<AppInfo>();
        VappsService.installedApps.clear();
        if (loadedApps != null) {
            VappsService.installedApps.addAll(loadedApps);
        }
    }

    @Override
    public final void onLoadFailed() {
        AppLogger.logDebug("VappsService LoadApps onTaskFailure()");
        // On failure installedApps keeps the list it already held, which is null if no load has
        // ever succeeded.
        VappsService.loadingApps = false;
    }
}
