// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

/** Library-wide settings under their long names. */
public final class SmackConfiguration extends aj {
	private SmackConfiguration() {
	}

	public static int getPacketReplyTimeout() {
		return b();
	}
}
