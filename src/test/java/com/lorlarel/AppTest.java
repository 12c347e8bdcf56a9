package com.lorlarel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Looper;

import com.selnedor.lib.AdsManager;
import com.selnedor.lib.AppKeys;
import com.selnedor.lib.ExitDialog;
import com.selnedor.lib.PrefsHelper;
import com.selnedor.lib.ads.InterstitialAds;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** Shared by the tests: the server stand-in served from stubs/cdn, cameras, and the app's start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Started at most once per class loader and then left running for the following tests.
	 */
	static HttpServer server;

	@Before
	public void setUpApp() throws IOException {
		serveCdn();
		// The app keeps these in static fields, which outlive a test in the same class loader.
		ReflectionHelpers.setStaticField(AdsManager.class, "appContext", null);
		ReflectionHelpers.setStaticField(AdsManager.class, "prefs", null);
		ReflectionHelpers.setStaticField(ExitDialog.class, "promoItems", null);
		InterstitialAds.cachedAds = "";
		lorlaRel.camera = null;
	}

	static void serveCdn() throws IOException {
		if (server != null)
			return;
		try {
			// Port 8765 must match Config.BASE_URL.
			server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		} catch (BindException e) {
			return; // served already, as the README's start does
		}
		server.createContext("/", exchange -> {
			// The request path is appended to stubs/cdn unchanged; for example,
			// /mirror/moreApps.xml maps to stubs/cdn/mirror/moreApps.xml.
			File file = new File("stubs/cdn" + exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// A length of -1 tells HttpServer there is no body, while 0 would mean chunked. A
			// missing file gives 404 with no body.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	/** Starts the app from its launcher activity and returns the mirror screen it opens. */
	static lorlaRel startApp() throws Exception {
		// Cleared so the splash loads the installed apps again and waitFor sees the new list.
		ReflectionHelpers.setStaticField(AdsManager.class, "installedApps", null);
		lorlaRelSplash splash = Robolectric.setupActivity(lorlaRelSplash.class);
		waitFor(() -> AdsManager.getInstalledApps() != null);
		// The splash opens the mirror screen after one second.
		idleFor(1000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Built from the intent the splash started, so it carries the same extras.
		return Robolectric.buildActivity(lorlaRel.class, next).setup().get();
	}

	static void install(String... packages) {
		for (String name : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	/** Puts a list of the server stand-in into the app's files, as if downloaded. */
	static void cache(String file, String cdnPath) throws IOException {
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, 0)) {
			// The path is relative to the working directory, the same as for the server's files.
			Files.copy(new File("stubs/cdn/mirror/" + cdnPath).toPath(), out);
		}
	}

	/** Marks the exit-apps and more-apps lists as downloaded today, so no start fetches them. */
	static void listsLoadedToday() {
		new PrefsHelper(RuntimeEnvironment.getApplication()).putInt(AppKeys.KEY_LAST_UPDATE_EXIT_APP,
				Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
	}

	/** Lets a store app open the store's web links, while nothing opens other links. */
	static void storeAppOnly() {
		// Only its https ACTION_VIEW filter matters here.
		ComponentName store = new ComponentName("com.android.vending", "Store");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(store);
		pm.addIntentFilterForActivity(store, filter);
		// With checks on, startActivity throws when no activity matches, as it does on a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the background work makes the condition true. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after about 5 seconds (500 x 10 ms) without failing; the caller's asserts
		// report the problem.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			// Idles the main looper so that results posted from background threads are delivered.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
