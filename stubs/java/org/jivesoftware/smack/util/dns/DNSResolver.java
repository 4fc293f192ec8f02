// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.util.dns;

/** Looks up the service records of a name (the app keeps one unset). */
public interface DNSResolver {
}
