/*
 * Wraps the default SharedPreferences. With a null context, reads return the given default (0 for
 * ints) and writes do nothing.
 */
package com.selnedor.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
	Context context;
	SharedPreferences prefs;
	/**
	 * Created once per instance and reused; each put commits synchronously, so the value is stored
	 * before the method returns.
	 */
	SharedPreferences.Editor editor;
	public static String LANG_KEY = "SSA_LANG";

	public PrefsHelper(Context context) {
		if (context != null) {
			this.context = context;
			prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			editor = prefs.edit();
		}
	}

	public final String getString(String key, String defVal) {
		return (prefs != null ? prefs.getString(key, defVal) : defVal);
	}

	public final Boolean getBoolean(String key, Boolean defVal) {
		return (prefs != null ? Boolean.valueOf(prefs.getBoolean(key, defVal)) : defVal);
	}

	public final int getInt(String key) {
		// A missing key and a stored 0 both return 0.
		return (prefs != null ? prefs.getInt(key, 0) : 0);
	}

	public final void putString(String key, String data) {
		if (editor != null) {
			editor.putString(key, data);
			editor.commit();
		}
	}

	public final void putBoolean(String key, Boolean data) {
		if (editor != null) {
			editor.putBoolean(key, data);
			editor.commit();
		}
	}

	public final void putInt(String key, int data) {
		if (editor != null) {
			editor.putInt(key, data);
			editor.commit();
		}
	}

	public final void putLong(String key, long data) {
		if (editor != null) {
			editor.putLong(key, data);
			editor.commit();
		}
	}
}
