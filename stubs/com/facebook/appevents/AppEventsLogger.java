// Stand-in for Facebook app events (ad analytics, not rebuilt): activation is not reported anywhere.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
