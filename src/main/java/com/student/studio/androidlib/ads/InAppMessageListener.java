/*
 * Message text click handler that closes the popup and opens the suggested app's store page, like
 * the confirm button.
 */
package com.student.studio.androidlib.ads;

import android.app.Dialog;
import android.view.View;

final class InAppMessageListener implements View.OnClickListener {

    private final Dialog dialog;

    InAppMessageListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        InAppAds.openSuggestedApp();
    }
}
