// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.c.n;

/** A stanza under its long names. */
public abstract class Packet extends m {
	public String getXmlns() {
		return a_();
	}

	public String getPacketID() {
		return v();
	}

	public void setPacketID(String packetID) {
		l(packetID);
	}

	public void setTo(String to) {
		m(to);
	}

	public String getFrom() {
		return x();
	}

	public void setFrom(String from) {
		n(from);
	}

	public XMPPError getError() {
		return y();
	}

	/** The extension with this element name and namespace if it has the long names, else null. */
	public PacketExtension getExtension(String elementName, String namespace) {
		n ext = c(elementName, namespace);
		return ext instanceof PacketExtension ? (PacketExtension) ext : null;
	}

	public String toXML() {
		return d();
	}
}
