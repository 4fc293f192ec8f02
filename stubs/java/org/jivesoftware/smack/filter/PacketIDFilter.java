// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.b.e;

/** Accepts stanzas with this id. */
public class PacketIDFilter extends e {
	public PacketIDFilter(String packetID) {
		super(packetID);
	}
}
