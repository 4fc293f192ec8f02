// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

/** Told when the connection closes or comes back. */
public interface k {
	void connectionClosed();

	void connectionClosedOnError(Exception e);

	void reconnectionSuccessful();
}
