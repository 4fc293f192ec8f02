// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.g;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/** String helpers for addresses and XML. */
public class t {
	private static final Random RANDOM = new SecureRandom();
	private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	/** A random string of this many letters and digits. */
	public static String a(int length) {
		// A length under 1 gives an empty string here, whereas Smack's randomString returns null.
		char[] out = new char[Math.max(length, 0)];
		for (int i = 0; i < out.length; i++) {
			out[i] = CHARS[RANDOM.nextInt(CHARS.length)];
		}
		return new String(out);
	}

	/** The local part of an address ("" when there is none). */
	public static String c(String address) {
		if (address == null) {
			return null;
		}
		int at = address.lastIndexOf('@');
		if (at <= 0) {
			return "";
		}
		int slash = address.indexOf('/');
		return slash >= 0 && slash < at ? "" : address.substring(0, at);
	}

	/** The domain of an address. */
	public static String d(String address) {
		if (address == null) {
			return null;
		}
		int at = address.lastIndexOf('@');
		if (at + 1 > address.length()) {
			return "";
		}
		int slash = address.indexOf('/', at + 1);
		return slash > 0 ? address.substring(at + 1, slash) : address.substring(at + 1);
	}

	/** The resource of an address ("" when there is none). */
	public static String e(String address) {
		if (address == null) {
			return null;
		}
		int slash = address.indexOf('/');
		return slash < 0 || slash + 1 > address.length() ? "" : address.substring(slash + 1);
	}

	/** The address without its resource. */
	public static String f(String address) {
		if (address == null) {
			return null;
		}
		int slash = address.indexOf('/');
		return slash < 0 ? address : address.substring(0, slash);
	}

	/** Text escaped for XML character data and attribute values. */
	public static String g(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '&':
				out.append("&amp;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(ch);
			}
		}
		return out.toString();
	}

	/** A local part escaped as XEP-0106 asks. */
	public static String h(String node) {
		if (node == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(node.length() + 8);
		for (int i = 0; i < node.length(); i++) {
			char ch = node.charAt(i);
			switch (ch) {
			case '"':
				out.append("\\22");
				break;
			case '&':
				out.append("\\26");
				break;
			case '\'':
				out.append("\\27");
				break;
			case '/':
				out.append("\\2f");
				break;
			case ':':
				out.append("\\3a");
				break;
			case '<':
				out.append("\\3c");
				break;
			case '>':
				out.append("\\3e");
				break;
			case '@':
				out.append("\\40");
				break;
			case '\\':
				out.append("\\5c");
				break;
			default:
				if (Character.isWhitespace(ch)) {
					out.append("\\20");
				} else {
					out.append(ch);
				}
			}
		}
		return out.toString();
	}

	/** The bytes as lower-case hex, two digits a byte. */
	public static String a(byte[] bytes) {
		StringBuilder out = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return out.toString();
	}

	/** A date in the XMPP date-time forms (XEP-0082), with or without milliseconds, in UTC unless it says otherwise. */
	public static Date b(String text) throws ParseException {
		ParseException last = null;
		for (String pattern : new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyyMMdd'T'HH:mm:ss" }) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			format.setLenient(false);
			try {
				return format.parse(text);
			} catch (ParseException e) {
				last = e;
			}
		}
		throw last;
	}
}
