package com.lorlarel;

import com.selnedor.lib.AppKeys;

/**
 * This app's ads: its interstitial list under Inter/, the addresses of its exit-apps and
 * more-apps lists on the server, and its banner unit.
 */
public final class AdConfig {
	/**
	 * A file name rather than an ad unit; the tests read it under stubs/cdn/mirror/Inter/.
	 */
	public static final String INTERSTITIAL_ID = "inter_mirror.xml";
	public static final String EXIT_APPS_URL = AppKeys.CDN_PATH + "exitApps.xml";
	public static final String MORE_APPS_URL = AppKeys.CDN_PATH + "moreApps.xml";
	public static final String BANNER_AD_UNIT_ID = "mirror-banner";
}
