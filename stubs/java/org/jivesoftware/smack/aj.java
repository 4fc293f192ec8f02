// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

/** Library-wide settings: reply timeout b() and keep-alive interval, both in ms. */
public class aj {
	private static int packetReplyTimeout = 5000;
	private static int keepAliveInterval = 30000;

	protected aj() {
	}

	public static int b() {
		return packetReplyTimeout;
	}

	public static void b(int timeout) {
		if (timeout <= 0) {
			throw new IllegalArgumentException();
		}
		packetReplyTimeout = timeout;
	}

	public static int a() {
		return keepAliveInterval;
	}

	public static void a(int interval) {
		keepAliveInterval = interval;
	}
}
