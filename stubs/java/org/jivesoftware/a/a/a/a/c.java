// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.a.a.a;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.g.t;

/** One block of an in-band bytestream: session id, sequence number and the Base64 data. */
public class c implements PacketExtension {
	private final String sessionID;
	private final long seq;
	private final String data;

	public c(String sessionID, long seq, String data) {
		this.sessionID = sessionID;
		this.seq = seq;
		this.data = data;
	}

	@Override
	public String getElementName() {
		return "data";
	}

	@Override
	public String getNamespace() {
		return "http://jabber.org/protocol/ibb";
	}

	@Override
	public String toXML() {
		return "<data xmlns=\"http://jabber.org/protocol/ibb\" seq=\"" + seq + "\" sid=\"" + t.g(sessionID) + "\">"
				+ data + "</data>";
	}
}
