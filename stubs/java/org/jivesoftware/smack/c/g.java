// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.packet.IQ;

/** The type of an IQ: a get, b set, c result, d error. */
public class g implements IQ.Type {
	public static final g a = new g("get");
	public static final g b = new g("set");
	public static final g c = new g("result");
	public static final g d = new g("error");

	private final String value;

	private g(String value) {
		this.value = value;
	}

	/** The type written as the attribute value, or null when unknown. */
	public static g a(String type) {
		if (type == null) {
			return null;
		}
		type = type.toLowerCase();
		if ("get".equals(type)) {
			return a;
		} else if ("set".equals(type)) {
			return b;
		} else if ("result".equals(type)) {
			return c;
		} else if ("error".equals(type)) {
			return d;
		}
		return null;
	}

	@Override
	public String toString() {
		return value;
	}
}
