package com.student.studio.lib.util;

/**
 * Receives the outcome of a background task on the main thread.
 */
public interface TaskCallback {
	void onLoaded(Object result);

	void onLoadFailed();
}
