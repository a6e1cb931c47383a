/*
 * Confirm button handler that closes the popup, then opens the store page for the suggested app
 * through InAppAds.openSuggestedApp.
 */
package com.student.studio.androidlib.ads;

import android.app.Dialog;
import android.view.View;

final class InAppConfirmListener implements View.OnClickListener {

    private final Dialog dialog;

    InAppConfirmListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        InAppAds.openSuggestedApp();
    }
}
