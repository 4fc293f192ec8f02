// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.b;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.filter.PacketFilter;

/** Accepts stanzas of this class or its subclasses. */
public class f implements PacketFilter {
	private final Class<?> packetType;

	public f(Class<?> packetType) {
		if (!m.class.isAssignableFrom(packetType)) {
			throw new IllegalArgumentException("Packet type must be a sub-class of Packet.");
		}
		this.packetType = packetType;
	}

	@Override
	public boolean accept(m packet) {
		return packetType.isInstance(packet);
	}

	@Override
	public String toString() {
		return "type=" + packetType.getName();
	}
}
