// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.a.a.a;

import org.jivesoftware.smack.c.g;

/** An IQ carrying one block of an in-band bytestream. */
public class b_2 extends org.jivesoftware.smack.c.d {
	private final c data;

	public b_2(c data) {
		this.data = data;
		a(g.b);
	}

	@Override
	public String c() {
		return data.c();
	}
}
