/*
 * Back button handler that only closes the popup, so the shown app can still appear in later
 * popups.
 */
package com.student.studio.androidlib.ads;

import android.app.Dialog;
import android.view.View;

final class InAppDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    InAppDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
