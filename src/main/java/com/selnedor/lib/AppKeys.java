/*
 * Joins URLs from Config.BASE_URL and folder names, and names the preference keys read and written
 * through PrefsHelper. The fields are public and static but not final, so any code can reassign
 * them at runtime.
 */
package com.selnedor.lib;

import com.selnedor.lib.c.Config;
import com.selnedor.lib.c.Paths;

/**
 * Shared keys used for storing values in preferences, plus content paths.
 */
public final class AppKeys {
	public static String DEFAULT_CODE = "13468265790";

	public static String ALPHABET = "qwertyuiopasdfghjklzxcvbnm";

	/**
	 * Built once when the class loads, as base URL, slash, app folder, slash; the trailing slash
	 * lets a file name be appended directly.
	 */
	public static String CDN_PATH = Config.BASE_URL + "/"
			+ Paths.APP_FOLDER + "/";

	/**
	 * Ends in a slash so that NEW_APP_URL, and each folder below, can take a file name directly.
	 */
	public static String NEW_APP_FOLDER = "newApp/";

	public static String NEW_APP_URL = Config.BASE_URL + "/"
			+ NEW_APP_FOLDER;

	public static String XML_EXTENSION = ".xml";

	public static String IN_APP_ICON_FOLDER = "inAppIcon/";

	public static String INTER_FOLDER = "Inter/";

	public static String BANNER_FOLDER = "Banner/";

	public static String POPUP_FOLDER = "popup/";

	/**
	 * Holds the day-of-year on which AdsManager.initExitAds last started saving exit ads; it is
	 * compared with today's to allow one save per day.
	 */
	public static String KEY_LAST_UPDATE_EXIT_APP = "SSA_KEY_LAST_UPDATE_EXITAPP";

	public static String KEY_LAST_NEW_VERSION = "SSA_KEY_LAST_NEW_VERSION";

	/**
	 * Holds the day-of-year of the last rate prompt answer; read and written by
	 * PromoHelper.showRateDialog.
	 */
	public static String KEY_LAST_ASK_RATE =  "SSA_KEY_LAST_ASK_RATE";
	
	/**
	 * Incremented by one on each AdsManager.initExitAds call.
	 */
	public static String KEY_OPEN_APP_COUNT =  "SSA_KEY_OPEN_APP";
	
	public static String KEY_NO_DOWNLOAD_POPUP =  "SSA_KEY_NO_DOWNLOAD_POPUP";
	
	public static String KEY_LAST_TIME_SHOW_INTER =  "SSA_KEY_LAST_TIME_SHOW_INTER";
	
	public static String KEY_BANNER_CONFIG = "SSA_KEY_BANNER_CONFIG";
	
	public static String KEY_INTER_START_CONFIG = "SSA_KEY_INTER_START_CONFIG";
	
	public static String KEY_INTER_END_CONFIG = "SSA_KEY_INTER_END_CONFIG";
	
	public static String KEY_IN_APP_ICON_CONFIG = "SSA_KEY_IN_APP_ICON_CONFIG";
	
	public static String KEY_IN_EXIT_CONFIG = "SSA_KEY_IN_EXIT_CONFIG";
	
	public static String KEY_IN_SLIDE_CONFIG = "SSA_KEY_IN_SLIDE_CONFIG";
	
	public static String KEY_ADMOB_BANNER = "KEY_ADMOB_BANNER";
	
	public static String KEY_ADMOB_INTER = "KEY_ADMOB_INTER";
	
	public static String KEY_IN_APP_BANNER = "KEY_IN_APP_BANNER";
	
	public static String KEY_IN_APP_BANNER_TIME = "KEY_IN_APP_BANNER_TIME";
	
	public static String KEY_IN_APP_INTER = "KEY_IN_APP_INTER";
	
	public static String KEY_ASK_RATE_AGAIN = "KEY_ASK_RATE_AGAIN";
}
