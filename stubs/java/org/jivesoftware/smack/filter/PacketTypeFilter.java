// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.b.f;

/** Accepts stanzas of this class or its subclasses. */
public class PacketTypeFilter extends f {
	public PacketTypeFilter(Class<?> packetType) {
		super(packetType);
	}
}
