// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

/** Whether the stream may or must be secured with TLS. */
public enum i {
	required, enabled, disabled
}
