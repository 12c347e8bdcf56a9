package com.selnedor.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store, mail and deep links. Each intent starts a new task, since callers may pass the
 * application context.
 */
public final class IntentUtils {
	/**
	 * The package name is appended as given, without encoding.
	 */
	static final String STORE_APP = "https://play.google.com/store/apps/details?id=";
	static final String STORE_DEVELOPER = "https://play.google.com/store/apps/developer?id=Selnedor";
	static final String FEEDBACK_EMAIL = "feedback@selnedor.example";

	/** The context that the About dialog's buttons act through. */
	public static Context context;

	/** Opens the developer's page in the store. */
	public static void openStore(Context context) {
		open(context, STORE_DEVELOPER);
	}

	public static void openStore(Context context, String packageName) {
		open(context, STORE_APP + packageName);
	}

	/** Throws when nothing opens the link. */
	public static void openDeepLink(Context context, String link) {
		open(context, link);
	}

	public static void sendFeedback(Context context, String message) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
		// The subject carries the app's label as the launcher shows it.
		intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + context.getApplicationInfo().loadLabel(context.getPackageManager()));
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void open(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws ActivityNotFoundException when nothing handles the link, and
		// callers must catch it.
		context.startActivity(intent);
	}
}
