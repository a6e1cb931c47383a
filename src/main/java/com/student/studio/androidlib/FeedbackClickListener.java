/*
 * Handles a click by dismissing its Dialog and then opening the feedback e-mail chooser, using the
 * shared AppLinks.appContext rather than the clicked view's Context.
 */
package com.student.studio.androidlib;

import android.app.Dialog;
import android.view.View;

public final class FeedbackClickListener implements View.OnClickListener {

	private final Dialog dialog;

	public FeedbackClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		AppLinks.sendFeedbackEmail(AppLinks.appContext);
	}
}
