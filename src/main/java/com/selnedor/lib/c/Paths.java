package com.selnedor.lib.c;

/**
 * The tests' server keeps this app's lists under stubs/cdn/mirror.
 */
public final class Paths {
	/** This app's folder on the server, with no slash at either end. */
	public static final String APP_FOLDER = "mirror";
}
