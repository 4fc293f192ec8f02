// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.packet.Message;

/** A message under the short name. */
public class h extends Message {
	public h() {
	}

	public h(String to) {
		super(to);
	}
}
