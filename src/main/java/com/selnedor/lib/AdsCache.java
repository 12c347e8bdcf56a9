package com.selnedor.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the lists on the server, into the files named here or as text for a callback. Both
 * block the calling thread.
 */
public final class AdsCache {
	public static String EXIT_FILE = "exit_apps.xml";
	public static String MORE_FILE = "more_apps.xml";
	public static String appOfDayKey = "app_of_day.xml";

	public interface DownloadCallback {
		/** Gets the downloaded text, or "" when the download failed. */
		void onLoaded(String data);
	}

	/**
	 * Copies the address into out, and closes it; false when the download failed.
	 */
	public static boolean save(String url, OutputStream out) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				byte[] buffer = new byte[4096];
				// The buffer is never empty, so read returns 0 never and -1 at the end of the
				// stream.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				return true;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.logError("AdsCache: " + url + ": " + e);
			return false;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Runs the callback on the calling thread once the download ends.
	 */
	public void download(String url, DownloadCallback callback) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// An empty download and a failed one both give "", so the callback can't tell them
			// apart.
			callback.onLoaded(save(url, out) ? out.toString("UTF-8") : "");
		} catch (IOException e) {
			callback.onLoaded("");
		}
	}
}
