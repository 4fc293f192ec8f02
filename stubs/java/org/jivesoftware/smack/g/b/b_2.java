// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.g.b;

/** A host name (or address) a() and port b() to connect to. */
public class b_2 {
	private final String fqdn;
	private final int port;

	public b_2(String fqdn, int port) {
		if (port < 0 || port > 65535) {
			throw new IllegalArgumentException("Port must be a 16-bit unsiged integer (i.e. between 0-65535. Port was: " + port);
		}
		// The name is stored exactly as given, unlike Smack's HostAddress, which throws on a null
		// name and strips a trailing dot.
		this.fqdn = fqdn;
		this.port = port;
	}

	public String a() {
		return fqdn;
	}

	public int b() {
		return port;
	}

	@Override
	public String toString() {
		return fqdn + ":" + port;
	}
}
