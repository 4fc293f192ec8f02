// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.c.m;

/** Decides whether a stanza is wanted. */
public interface PacketFilter {
	boolean accept(m packet);
}
