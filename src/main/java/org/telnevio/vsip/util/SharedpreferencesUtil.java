/*
 * Reads and writes single typed values in the application's private preferences file, fetched anew
 * through VsipApplication's context on every call. Each setter, and remove, commits at once, so
 * the value is on disk when the call returns.
 */
package org.telnevio.vsip.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.telnevio.vsip.VsipApplication;

/**
 * Settings of the calls engine, kept in one preferences file of the application.
 */
public class SharedpreferencesUtil {
	private static final String PREF_NAME = "vsip_preferences";

	private static SharedPreferences getPreferences() {
		return VsipApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBooleanValue(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void setBooleanValue(String key, boolean value) {
		// commit writes synchronously, unlike apply, so a caller on the main thread waits for the
		// disk.
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static int getIntValue(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void setIntValue(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static String getStringValue(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void setStringValue(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}
}
