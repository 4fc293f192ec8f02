// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.a.a.a;

import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.g.t;

/** Closes an in-band bytestream. */
public class a_2 extends org.jivesoftware.smack.c.d {
	private final String sessionID;

	public a_2(String sessionID) {
		this.sessionID = sessionID;
		a(g.b);
	}

	@Override
	public String c() {
		return "<close xmlns=\"http://jabber.org/protocol/ibb\" sid=\"" + t.g(sessionID) + "\"/>";
	}
}
