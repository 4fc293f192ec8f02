// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.b;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.filter.PacketFilter;

/** Accepts stanzas with this id. */
public class e implements PacketFilter {
	private final String packetID;

	public e(String packetID) {
		if (packetID == null) {
			throw new IllegalArgumentException("Packet ID cannot be null.");
		}
		this.packetID = packetID;
	}

	@Override
	public boolean accept(m packet) {
		return packetID.equals(packet.v());
	}

	@Override
	public String toString() {
		return "id=" + packetID;
	}
}
