// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.packet.Presence;

/** A presence under the short name. */
public class o extends Presence {
	public o(q type) {
		super(type);
	}
}
