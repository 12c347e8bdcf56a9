/*
 * Gathers installed package names off the main thread and reports back on it: onSuccess with the
 * list, or onFailure when listing threw.
 */
package com.selnedor.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Lists the installed packages in the background and hands them to the callback as AppInfos. */
public final class LoadAppsTask extends AsyncTask<TaskMessage, Void, List<AppInfo>> {
	final Context context;
	final TaskCallback callback;

	public LoadAppsTask(Context context, TaskCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void executeTask(TaskMessage[] messages) {
		execute(messages);
	}

	@Override
	protected List<AppInfo> doInBackground(TaskMessage... messages) {
		try {
			List<AppInfo> apps = new ArrayList<AppInfo>();
			// Flags 0 asks only for basic package info, which carries the names.
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(0))
				apps.add(new AppInfo(info.packageName));
			return apps;
		} catch (Exception e) {
			// Null marks the failure for onPostExecute.
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<AppInfo> apps) {
		if (apps != null)
			callback.onSuccess(apps);
		else
			callback.onFailure();
	}
}
