/*
 * Handles a click on any view it is attached to by dismissing the Dialog passed to the
 * constructor.
 */
package com.student.studio.androidlib;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	public DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
