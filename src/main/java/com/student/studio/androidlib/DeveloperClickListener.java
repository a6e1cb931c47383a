/*
 * Handles a dialog button by opening one of three developer store pages, picked uniformly at
 * random, and then dismissing the dialog.
 */
package com.student.studio.androidlib;

import android.app.Dialog;
import android.view.View;

import java.util.Random;

public final class DeveloperClickListener implements View.OnClickListener {

	private final Dialog dialog;

	public DeveloperClickListener(Dialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Random random = new Random();
        String developerId = AppConstants.mainDeveloperName;
        // nextInt(3) returns 0, 1 or 2, and each value has a case below.
        switch (random.nextInt(3)){
            case 0:
                developerId = AppConstants.mainDeveloperName;
                break;
            case 1:
                developerId = AppConstants.partnerDeveloperName;
                break;
            case 2:
                developerId = AppConstants.cameraAppName;
                break;
        }

		// Uses the shared AppLinks.appContext, not the clicked view's Context.
		AppLinks.openDeveloperPage(AppLinks.appContext,developerId);
		this.dialog.dismiss();
	}
}
