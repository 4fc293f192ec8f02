// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.util.dns;

import org.jivesoftware.smack.g.b.b_2;

/** A host and port to connect to. */
public class HostAddress extends b_2 {
	public HostAddress(String fqdn, int port) {
		super(fqdn, port);
	}
}
