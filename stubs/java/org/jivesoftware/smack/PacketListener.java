// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

/** Told of each stanza that its filter accepts. */
public interface PacketListener {
	void processPacket(Packet packet);
}
