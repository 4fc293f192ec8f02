// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.e;

/** The state of a subscription. */
public enum d {
	none, pending, unconfigured, subscribed
}
