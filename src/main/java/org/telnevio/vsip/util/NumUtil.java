/*
 * Keeps only digits, plus, star and hash, then strips one leading +86 or 0086; NumInfo carries the
 * result, or null when nothing is left.
 */
package org.telnevio.vsip.util;

/**
 * Brings a dialled number to its plain form: separators dropped and the +86 / 0086 country prefix
 * taken off, e.g. "+86 138-0013-8000" gives "13800138000".
 */
public class NumUtil {

	public static class NumInfo {
		private final String formatNumber;

		NumInfo(String formatNumber) {
			this.formatNumber = formatNumber;
		}

		public String getFormatNumber() {
			return formatNumber;
		}
	}

	public static NumInfo getNumInfo(String number) {
		if (number == null) {
			return new NumInfo(null);
		}
		// A number made only of separators, such as "--", becomes empty here and so gives null.
		String n = number.replaceAll("[^0-9+*#]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		} else if (n.startsWith("0086")) {
			n = n.substring(4);
		}
		return new NumInfo(n.length() == 0 ? null : n);
	}
}
