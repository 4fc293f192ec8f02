// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.c;

/** A cache of incoming messages (the app keeps one that adds nothing). */
public interface a_2 {
}
