// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.b.a_2;

/** Accepts a stanza when every one of its filters does. */
public class AndFilter extends a_2 {
	public AndFilter(PacketFilter... filters) {
		super(filters);
	}
}
