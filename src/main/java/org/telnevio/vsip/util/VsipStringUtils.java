/*
 * Tells whether a string is null or has no characters; whitespace counts as content.
 */
package org.telnevio.vsip.util;

public class VsipStringUtils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
