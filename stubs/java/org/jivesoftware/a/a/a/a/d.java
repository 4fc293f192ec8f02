// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.a.a.a;

import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.g.t;

/** Opens an in-band bytestream (XEP-0047) with a session id and block size. */
public class d extends org.jivesoftware.smack.c.d {
	private final String sessionID;
	private final int blockSize;

	public d(String sessionID, int blockSize) {
		this.sessionID = sessionID;
		this.blockSize = blockSize;
		a(g.b);
	}

	@Override
	public String c() {
		return "<open xmlns=\"http://jabber.org/protocol/ibb\" block-size=\"" + blockSize + "\" sid=\""
				+ t.g(sessionID) + "\" stanza=\"iq\"/>";
	}
}
