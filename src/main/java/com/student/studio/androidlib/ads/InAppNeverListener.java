/*
 * Handles the "never" button. It closes the popup, adds the shown app's package to noDownloadApps
 * with a leading comma, and saves the string under noDownloadPopupKey so the substring filter in
 * InAppAds drops that app later.
 */
package com.student.studio.androidlib.ads;

import android.app.Dialog;
import android.view.View;

import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.AppLogger;

final class InAppNeverListener implements View.OnClickListener {

    private final Dialog dialog;

    InAppNeverListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // inAppList entry 0 is the app on screen. If its package is already contained in the
        // string, nothing is saved and the state is only logged.
        if(InAppAds.noDownloadApps !=null && InAppAds.noDownloadApps.length() >= 0 && !InAppAds.noDownloadApps.contains(InAppAds.inAppList.get(0).packageName))
        {
        	InAppAds.noDownloadApps += "," + InAppAds.inAppList.get(0).packageName;
        	InAppAds.prefs.putString(AppConstants.noDownloadPopupKey, InAppAds.noDownloadApps);
        	AppLogger.logDebug("Never show popup for app " + InAppAds.noDownloadApps);
        }
        else{
        	AppLogger.logDebug("dialog_pop_inapp_confim_never", "error,. why not push to black list");
        	AppLogger.logDebug("noDownloadApp=" +InAppAds.noDownloadApps);
        }
    }
}
