// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.c.a;

import org.jivesoftware.smack.c.d;

/** A ping (urn:xmpp:ping). */
public class a_2 extends d {
	public a_2() {
	}

	public a_2(String to) {
		m(to);
	}

	@Override
	public String c() {
		return getType() == org.jivesoftware.smack.c.g.c ? null : "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
