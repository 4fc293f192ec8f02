// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.util;

import org.jivesoftware.smack.g.a_2;

/** Base64 under its long names. */
public class Base64 {
	public static String encodeBytes(byte[] data) {
		return a_2.a(data);
	}

	/** Decodes; the options are those of the encoder and change nothing here. */
	public static byte[] decode(String data, int options) {
		return a_2.a(data);
	}
}
