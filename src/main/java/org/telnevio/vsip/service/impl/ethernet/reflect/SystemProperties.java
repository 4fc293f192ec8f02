/*
 * Reads system properties by reflection and converts them to boolean or int, falling back on the
 * caller's default.
 */
package org.telnevio.vsip.service.impl.ethernet.reflect;

import java.lang.reflect.Method;

/**
 * Reads the system properties through android.os.SystemProperties, which the SDK hides; a
 * property that can't be read gives the default.
 */
public class SystemProperties {

	private static String read(String key) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			// Any reflection failure gives "", which getBoolean and getInt then treat as unset.
			return "";
		}
	}

	public static String get(String key) {
		return read(key);
	}

	public static boolean getBoolean(String key, boolean def) {
		String value = read(key);
		if (value == null || value.length() == 0) {
			return def;
		}
		if (value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("y")
				|| value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on")) {
			return true;
		}
		if (value.equals("0") || value.equalsIgnoreCase("false") || value.equalsIgnoreCase("n")
				|| value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off")) {
			return false;
		}
		// A value that is neither a true word nor a false word, such as "maybe", gives def.
		return def;
	}

	public static int getInt(String key, int def) {
		try {
			// "" or text like "12a" throws NumberFormatException and gives def.
			return Integer.parseInt(read(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
