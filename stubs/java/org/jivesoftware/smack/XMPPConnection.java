// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;

/** A connection under its long names. */
public abstract class XMPPConnection extends d_2 {
	protected XMPPConnection(g_2 config) {
		super(config);
	}

	public String getUser() {
		return p();
	}

	public boolean isConnected() {
		return f();
	}

	public void sendPacket(org.jivesoftware.smack.c.m packet) {
		a(packet);
	}

	public PacketCollector createPacketCollector(PacketFilter filter) {
		return a(filter);
	}
}
