package com.selnedor.lib.c;

/** The maker's server; here the stand-in in stubs/cdn, served on this machine. */
public final class Config {
	/**
	 * Port 8765 must match the port the tests' HttpServer binds.
	 */
	public static final String BASE_URL = "http://localhost:8765";
}
