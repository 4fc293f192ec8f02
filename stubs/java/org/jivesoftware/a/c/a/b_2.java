// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.c.a;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

/** The answer to a ping: an empty result to its sender, with its id. */
public class b_2 extends d {
	public b_2(a_2 ping) {
		a(g.c);
		n(ping.w());
		m(ping.x());
		l(ping.v());
	}

	@Override
	public String c() {
		return null;
	}
}
