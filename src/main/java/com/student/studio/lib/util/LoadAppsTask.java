/*
 * An AsyncTask in two steps: doInBackground asks the PackageManager for every installed
 * application and wraps each package name in an AppInfo. onPostExecute then reports, on the main
 * thread, to the TaskCallback. The messages are passed to execute but never read.
 */
package com.student.studio.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed packages off the main thread and hands the List of AppInfo to the callback.
 */
public final class LoadAppsTask extends AsyncTask<TaskMessage, Void, List<AppInfo>> {
	private final Context context;
	private final TaskCallback callback;

	public LoadAppsTask(Context context, TaskCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public final void executeTask(TaskMessage[] messages) {
		execute(messages);
	}

	@Override
	protected List<AppInfo> doInBackground(TaskMessage... messages) {
		try {
			List<AppInfo> apps = new ArrayList<AppInfo>();
			// Flag 0 asks for the plain list, with no extra metadata.
			for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
				apps.add(new AppInfo(info.packageName));
			}
			return apps;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<AppInfo> apps) {
		if (apps == null) {
			callback.onLoadFailed();
		} else {
			callback.onLoaded(apps);
		}
	}
}
