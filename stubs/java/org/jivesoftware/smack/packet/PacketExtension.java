// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.c.n;

/** A packet extension under its long names; it is also an extension under the short ones. */
public interface PacketExtension extends n {
	String getElementName();

	String getNamespace();

	String toXML();

	@Override
	default String a() {
		return getElementName();
	}

	@Override
	default String b() {
		return getNamespace();
	}

	@Override
	default String c() {
		return toXML();
	}
}
