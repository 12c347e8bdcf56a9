/*
 * Starts a background scan of installed apps whose callback caches the result in installedApps and
 * clears loadingApps, then rebuilds the fixed promo list. initExitAds counts app opens, loads ad
 * configuration and, when the stored day-of-year differs from today's, writes the exit-ad and
 * more-apps strings to private files on a new thread. The first context and PrefsHelper given to
 * either entry point are kept in static fields and reused by later calls, so either may be called
 * first.
 */
package com.selnedor.lib;

import android.content.Context;

import com.selnedor.lib.ads.AdsConfigLoader;
import com.selnedor.lib.util.AppInfo;
import com.selnedor.lib.util.LoadAppsTask;
import com.selnedor.lib.util.TaskCallback;
import com.selnedor.lib.util.TaskMessage;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class AdsManager {

	private static TaskMessage loadTask;

	private static LoadAppsTask loadAppsTask;

	/**
	 * Set only while null, so the first context passed to init or initExitAds is the one that
	 * every later call and the load task use.
	 */
	private static Context appContext = null;

	/**
	 * Reset to true by each init and cleared by either callback, whether the scan succeeds or
	 * fails.
	 */
	static boolean loadingApps = true;

	static List<AppInfo> installedApps = null;

	private static String language = Locale.getDefault().getLanguage();

	private static PrefsHelper prefs = null;

	private static Calendar calendar = Calendar.getInstance();

	public static boolean exitAdsReady;

	public static void init(Context context) {
		if (appContext == null) {
			appContext = context;
		}

		if (prefs == null) {
			prefs = new PrefsHelper(context);
		}

		Logger.init(context);

		loadTask = new TaskMessage((byte) 0);
		// An earlier load that is still running is asked to cancel before a new task replaces it.
		if (loadAppsTask != null) {
			loadAppsTask.cancel(false);
		}
		loadingApps = true;

		Logger.log("SSAService startLoadAppsTask()");
		loadAppsTask = new LoadAppsTask(appContext, new TaskCallback() {

			@Override
			public void onSuccess(final Object result) {
				List<AppInfo> packages = (List<AppInfo>) result;
				loadingApps = false;
				// cache installed apps
				installedApps = new LinkedList<AppInfo>();
				installedApps.addAll(packages);
			}

			@Override
			public void onFailure() {
				Logger.log("SSAService LoadApps onTaskFailure()");
				loadingApps = false;
			}
		});

		loadAppsTask.executeTask(new TaskMessage[] { loadTask });

		PromoHelper.populatePromoApps();
	}

	public static boolean initExitAds(Context context, final String exitAds,
			final String moreApps) {

		if (appContext == null) {
			appContext = context;
		}

		if (prefs == null) {
			prefs = new PrefsHelper(context);
		}
		
		// getInt yields 0 for a missing key, so the first call stores 1.
		prefs.putInt(AppKeys.KEY_OPEN_APP_COUNT,
				prefs.getInt(AppKeys.KEY_OPEN_APP_COUNT) +1);
		
		AdsConfigLoader adsConfigLoader = new AdsConfigLoader();
		adsConfigLoader.onCreateContext(appContext);
		
		// The shared calendar is taken anew on each call, so a process that outlives a day sees the
		// new one.
		calendar = Calendar.getInstance();
		if (prefs.getInt(AppKeys.KEY_LAST_UPDATE_EXIT_APP) != calendar
				.get(Calendar.DAY_OF_YEAR)) {
			Logger.log("start initExitAds");
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Only the exit-file save decides readiness. A FileNotFoundException from
						// openFileOutput is printed and leaves exitAdsReady as it was.
						exitAdsReady = AdsCache.save(exitAds, appContext
								.openFileOutput(AdsCache.EXIT_FILE,
										Context.MODE_PRIVATE));
						AdsCache.save(moreApps, appContext.openFileOutput(
								AdsCache.MORE_FILE, Context.MODE_PRIVATE));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}).start();

			// The day is stored on the calling thread as soon as the save thread starts, so
			// another call later the same day takes the else branch.
			prefs.putInt(AppKeys.KEY_LAST_UPDATE_EXIT_APP,
					calendar.get(Calendar.DAY_OF_YEAR));
		} else {
			exitAdsReady = true;
		}

		return exitAdsReady;
	}

	public static List<AppInfo> getInstalledApps() {
		// An empty cache is reported as null, so callers need only one check.
		return installedApps != null && installedApps.size() > 0 ? installedApps
				: null;
	}
}
