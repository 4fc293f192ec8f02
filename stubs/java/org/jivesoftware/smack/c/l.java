// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

/** The type of a message stanza. */
public enum l {
	normal, chat, groupchat, headline, error;

	public static l a(String type) {
		if (type != null) {
			try {
				return valueOf(type.toLowerCase());
			} catch (IllegalArgumentException e) {
				// an unknown type counts as normal
			}
		}
		return normal;
	}
}
