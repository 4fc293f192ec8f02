// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a;

import org.jivesoftware.smack.g.t;

/** An option of a form field. */
public class b_2 {
	private final String value;

	public b_2(String value) {
		this.value = value;
	}

	public String a() {
		return value;
	}

	String b() {
		// No label attribute, unlike the library's option.
		return "<option><value>" + t.g(value) + "</value></option>";
	}

	@Override
	public String toString() {
		return value;
	}
}
