// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/** A collector under its long names. */
public class PacketCollector extends m {
	protected PacketCollector(d_2 connection, PacketFilter filter) {
		super(connection, filter);
	}

	public void cancel() {
		a();
	}

	public Packet nextResult(long timeout) {
		return asPacket(a(timeout));
	}

	private static Packet asPacket(org.jivesoftware.smack.c.m packet) {
		return packet instanceof Packet ? (Packet) packet : null;
	}
}
