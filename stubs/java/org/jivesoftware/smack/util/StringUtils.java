// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.util;

import org.jivesoftware.smack.g.a_2;
import org.jivesoftware.smack.g.t;

/** String helpers under their long names. */
public class StringUtils extends t {
	public static String parseBareAddress(String address) {
		return f(address);
	}

	public static String escapeForXML(String text) {
		return g(text);
	}

	public static String escapeNode(String node) {
		return h(node);
	}

	public static String encodeBase64(byte[] data) {
		return a_2.a(data);
	}
}
