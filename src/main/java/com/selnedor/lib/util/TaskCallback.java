package com.selnedor.lib.util;

/** Gets a background task's result on the main thread. */
public interface TaskCallback {
	/**
	 * For LoadAppsTask, result is a List of AppInfo.
	 */
	void onSuccess(Object result);

	void onFailure();
}
