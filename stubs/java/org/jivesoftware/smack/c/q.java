// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

/** The type of a presence stanza. */
public enum q {
	available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error;

	public static q a(String type) {
		if (type != null) {
			try {
				return valueOf(type);
			} catch (IllegalArgumentException e) {
				// an unknown type counts as available
			}
		}
		return available;
	}
}
