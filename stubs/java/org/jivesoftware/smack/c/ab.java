// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

/** The type of a stanza error. */
public enum ab {
	WAIT, CANCEL, MODIFY, AUTH, CONTINUE;

	public static ab a(String value) {
		if (value != null) {
			for (ab type : values()) {
				if (type.name().equalsIgnoreCase(value)) {
					return type;
				}
			}
		}
		return null;
	}
}
