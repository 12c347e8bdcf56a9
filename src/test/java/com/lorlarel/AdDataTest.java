/*
 * Checks the ad data path against the local server that serves stubs/cdn: the start downloading
 * the exit-apps and more-apps lists and the settings, the interstitial list saved once a day and
 * launched as LorlaRelInterActivity, and the dropping of installed and already shown apps. It also
 * checks that failed downloads and broken lists keep what was read. Helpers reset or preload the
 * prefs and static fields that InterstitialAds and AdsManager read.
 */
package com.lorlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.app.imirror.R;
import com.selnedor.lib.AdsCache;
import com.selnedor.lib.AdsManager;
import com.selnedor.lib.AdsParser;
import com.selnedor.lib.AppKeys;
import com.selnedor.lib.PrefsHelper;
import com.selnedor.lib.ads.AdsConfigLoader;
import com.selnedor.lib.ads.InterstitialAds;
import com.selnedor.lib.model.AppItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

/** The lists and settings from the server stand-in, and the interstitial ad. */
public class AdDataTest extends AppTest {
	/**
	 * The day number that the app stores as its once-a-day stamps, such as key_load_inter.
	 */
	static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static PrefsHelper prefs() {
		return new PrefsHelper(app());
	}

	static String interList() throws Exception {
		return new String(Files.readAllBytes(new File("stubs/cdn/mirror/Inter/" + AdConfig.INTERSTITIAL_ID).toPath()), "UTF-8");
	}

	static void loadInstalled() throws Exception {
		// Clearing installedApps first makes waitFor wait for a fresh list that includes the
		// packages the test just installed.
		ReflectionHelpers.setStaticField(AdsManager.class, "installedApps", null);
		AdsManager.init(app());
		waitFor(() -> AdsManager.getInstalledApps() != null);
	}

	@Test
	public void startCountsOpensAndSavesListsAndSettingsOnceADay() throws Exception {
		startApp();
		assertEquals(1, prefs().getInt(AppKeys.KEY_OPEN_APP_COUNT));
		// The server's lists hold 4 exit apps and 3 more apps, and its config sets askRateAgain to
		// false; waitFor polls until all three have arrived.
		waitFor(() -> AdsParser.getApps(app(), AdsCache.EXIT_FILE).size() == 4
				&& AdsParser.getCachedApps(app()).size() == 3 && prefs().getBoolean(AppKeys.KEY_ASK_RATE_AGAIN, true) == false);
		assertEquals("admob", prefs().getString(AppKeys.KEY_BANNER_CONFIG, ""));
		assertEquals("30", prefs().getString(AppKeys.KEY_IN_APP_BANNER_TIME, ""));
		assertTrue(prefs().getBoolean(AppKeys.KEY_IN_APP_INTER, false));
		assertEquals(TODAY, prefs().getInt(AppKeys.KEY_LAST_UPDATE_EXIT_APP));
		// the same day, the lists are not fetched again
		assertTrue(AdsManager.initExitAds(app(), AdConfig.EXIT_APPS_URL, AdConfig.MORE_APPS_URL));
		// The count reaches 2 because initExitAds counts an open as well.
		assertEquals(2, prefs().getInt(AppKeys.KEY_OPEN_APP_COUNT));
	}

	@Test
	public void interstitialShowsFirstAdOneSecondAfterStart() throws Exception {
		startApp();
		// key_load_inter holds the day the interstitial list was saved, and key_inter_data holds
		// its text, which equals the server's file.
		waitFor(() -> prefs().getInt("key_load_inter") == TODAY);
		assertEquals(interList(), prefs().getString("key_inter_data", ""));
		// The ad launches one second after the start, so the main looper is advanced by 1000 ms.
		idleFor(1000);
		Intent ad = nextStarted();
		// Other activities may have started first, so the queue is drained up to the interstitial.
		while (ad != null && !ad.getComponent().getClassName().equals(LorlaRelInterActivity.class.getName()))
			ad = nextStarted();
		assertEquals("com.selnedor.app.compass", ad.getStringExtra("PACKAGE"));

		LorlaRelInterActivity inter = Robolectric.buildActivity(LorlaRelInterActivity.class, ad).setup().get();
		// Creating the activity appends the package to the shown list before any tap.
		assertTrue(prefs().getString(AppKeys.KEY_NO_DOWNLOAD_POPUP, "").contains("com.selnedor.app.compass"));
		inter.findViewById(R.id.imageViewInter).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.selnedor.app.compass", nextStarted().getDataString());
		inter.findViewById(R.id.buttonInterClose).performClick();
		assertTrue(inter.isFinishing());
	}

	/** Builds the interstitial from the list saved today, so it filters at once, and launches it. */
	static String launchedAd() throws Exception {
		prefs().putString("key_inter_data", interList());
		prefs().putInt("key_load_inter", TODAY);
		new InterstitialAds(app(), AdConfig.INTERSTITIAL_ID).launchAd(LorlaRelInterActivity.class);
		Intent ad = nextStarted();
		return ad == null ? null : ad.getStringExtra("PACKAGE");
	}

	@Test
	public void interstitialDropsInstalledAndShownAppsAndStartsOverWhenAllWereShown() throws Exception {
		install("com.selnedor.app.compass");
		loadInstalled();
		// With compass installed, bubble is the first ad left.
		assertEquals("com.selnedor.app.bubble", launchedAd());
		// With bubble marked as shown, no candidate remains, so the shown list is cleared and
		// bubble comes again; the activity is never created here, so nothing is appended and the
		// list stays "".
		prefs().putString(AppKeys.KEY_NO_DOWNLOAD_POPUP, "com.selnedor.app.bubble;");
		assertEquals("com.selnedor.app.bubble", launchedAd());
		assertEquals("", prefs().getString(AppKeys.KEY_NO_DOWNLOAD_POPUP, null));
	}

	@Test
	public void shortOrFailedDownloadsChangeNothing() throws Exception {
		InterstitialAds ads = new InterstitialAds();
		// The missing file answers 404, so save fails and the listener gets ""; neither the day
		// stamp nor cachedAds changes.
		new AdsCache().download(AppKeys.CDN_PATH + "missing.xml", data -> ads.new DataLoadListener().onLoaded(data));
		assertEquals(0, prefs().getInt("key_load_inter"));
		assertEquals("", InterstitialAds.cachedAds);

		AdsConfigLoader loader = new AdsConfigLoader();
		loader.prefs = prefs();
		// An element with no attributes yields no AdsConfig, so parseConfig gives null and no
		// banner setting is written.
		loader.new ConfigLoadListener().onLoaded("<config/>");
		assertEquals("none", prefs().getString(AppKeys.KEY_BANNER_CONFIG, "none"));
	}

	@Test
	public void listsWithMissingFieldsOrBrokenEndsKeepWhatWasRead() throws Exception {
		try (OutputStream out = app().openFileOutput("broken.xml", 0)) {
			// Two complete app elements and an unfinished third; the parser throws at the cut and
			// keeps the two it read.
			out.write("<apps><app packageName=\"a.b\" restricted=\"1\"/><app name=\"x\"/><app ".getBytes("UTF-8"));
		}
		List<AppItem> apps = AdsParser.getApps(app(), "broken.xml");
		assertEquals(2, apps.size());
		// type was absent, so it keeps its "" default, while restricted="1" is parsed as an int.
		assertEquals("", apps.get(0).type);
		assertEquals(1, apps.get(0).restricted);
		assertEquals("", apps.get(1).packageName);
		// A missing file throws in openFileInput and comes back as an empty list.
		assertEquals(0, AdsParser.getApps(app(), "none.xml").size());
		// Text that isn't XML yields no element, so parseConfig returns null.
		assertEquals(null, AdsParser.parseConfig("not xml"));
		assertFalse(AdsCache.save(AppKeys.CDN_PATH + "missing.xml", new java.io.ByteArrayOutputStream()));
	}
}
