package com.lorlarel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.selnedor.lib.AdsManager;
import com.selnedor.lib.ExitDialog;
import com.selnedor.lib.ads.InterstitialAds;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared by the tests: the server stand-in served from stubs/cdn, cameras, and the app's start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static HttpServer server;

	@Before
	public void setUpApp() throws IOException {
		serveCdn();
		// The app keeps these in static fields, which outlive a test in the same class loader.
		for (String field : new String[] { "appContext", "prefs", "installedApps" })
			ReflectionHelpers.setStaticField(AdsManager.class, field, null);
		ReflectionHelpers.setStaticField(ExitDialog.class, "promoItems", null);
		InterstitialAds.cachedAds = "";
		lorlaRel.camera = null;
	}

	static void serveCdn() throws IOException {
		if (server != null)
			return;
		try {
			server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		} catch (BindException e) {
			return; // served already, as the README's start does
		}
		server.createContext("/", exchange -> {
			File file = new File("stubs/cdn" + exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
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
	static lorlaRel startApp() {
		lorlaRelSplash splash = Robolectric.setupActivity(lorlaRelSplash.class);
		idleFor(1000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(lorlaRel.class, next).setup().get();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the background work makes the condition true. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
