// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.packet.IQ;

/** An IQ under the short names: its child element is c(). */
public abstract class d extends IQ {
	/** The child element as XML, or null. */
	public String c() {
		return null;
	}

	@Override
	public String getChildElementXML() {
		return c();
	}
}
