/*
 * Forwards log calls to android.util.Log only when the static level reaches each method's
 * threshold, from 1 for e up to 4 for d, so one setLogLevel call widens or silences all output at
 * once.
 */
package org.telnevio.vsip.util;

/**
 * android.util.Log behind one level switch: 0 none, 1 error, 2 warning, 3 info, 4 debug, 5 verbose.
 */
public class Log {
	/**
	 * Starts at 5, so every message passes until setLogLevel lowers it.
	 */
	private static int logLevel = 5;

	public static int getLogLevel() {
		return logLevel;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void e(String tag, String msg) {
		if (logLevel >= 1) {
			// A null message goes on as the text "null".
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (logLevel >= 1) {
			android.util.Log.e(tag, String.valueOf(msg), tr);
		}
	}

	public static void w(String tag, String msg) {
		if (logLevel >= 2) {
			android.util.Log.w(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (logLevel >= 3) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (logLevel >= 4) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}
}
