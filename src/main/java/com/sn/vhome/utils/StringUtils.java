/*
 * Gives null-safe string comparisons and blank checks. isEqual, matches and equalsIgnoreCase are
 * aliases that call the null-safe versions. Two nulls count as equal, and one null against a
 * non-null string does not.
 */
package com.sn.vhome.utils;

public class StringUtils {

	/**
	 * Returns true for null, "" or a string of spaces. Otherwise it is true only if every
	 * character is a space, tab, CR or LF, so " \t\n" is blank but a full-width space is not.
	 */
	public static boolean isBlank(final String name){
        if(name == null || "".equals(name.replace(" ",""))) {
            return true;
        } else {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if ((c != ' ') && (c != '\t') && (c != '\r') && (c != '\n')) {
                    return false;
                }
            }
            return true;
        }
    }

	public static boolean equalsNullSafe(final String str1, final String str2) {
		return str1 == null && str2 == null || str1 != null && str1.equals(str2);
	}

	/**
	 * Also treats the literal text "null", in any letter case, as blank.
	 */
	public static boolean isBlankOrNull(final String name){
		return isBlank(name) || "NULL".equalsIgnoreCase(name);
	}

	public static boolean equalsIgnoreCaseNullSafe(final String str1, final String str2) {
		return str1 == null && str2 == null || str1 != null && str1.equalsIgnoreCase(str2);
	}

	public static boolean isEqual(final String str1, final String str2) {
		return equalsNullSafe(str1, str2);
	}

	public static boolean matches(final String str1, final String str2) {
		return equalsNullSafe(str1, str2);
	}

	public static boolean equalsIgnoreCase(final String str1, final String str2) {
		return equalsIgnoreCaseNullSafe(str1, str2);
	}
}
