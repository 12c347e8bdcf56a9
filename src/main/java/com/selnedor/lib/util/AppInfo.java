/*
 * Wraps only the package name of one installed app.
 */
package com.selnedor.lib.util;

/** An installed app. */
public final class AppInfo {
	public final String packageName;

	public AppInfo(String packageName) {
		this.packageName = packageName;
	}
}
