// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.util.dns;

/** A host and port with the priority and weight that order it among others. */
public class SRVRecord extends HostAddress {
	private final int priority;
	private final int weight;

	/**
	 * Unlike the library, priority and weight aren't range-checked.
	 */
	public SRVRecord(String fqdn, int port, int priority, int weight) {
		super(fqdn, port);
		this.priority = priority;
		this.weight = weight;
	}

	@Override
	public String toString() {
		return super.toString() + " prio:" + priority + ":w:" + weight;
	}
}
