/*
 * Icon click handler with the same effect as the confirm button: it closes the popup and opens the
 * suggested app's store page.
 */
package com.student.studio.androidlib.ads;

import android.app.Dialog;
import android.view.View;

final class InAppIconListener implements View.OnClickListener {

    private final Dialog dialog;

    InAppIconListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        InAppAds.openSuggestedApp();
    }
}
