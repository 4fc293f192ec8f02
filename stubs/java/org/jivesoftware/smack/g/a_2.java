// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.g;

/** Base64 without line breaks. */
public class a_2 {
	public static String a(byte[] data) {
		return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
	}

	/** Decodes, ignoring line breaks and other characters outside the alphabet. */
	public static byte[] a(String data) {
		return data == null ? null : java.util.Base64.getMimeDecoder().decode(data);
	}
}
