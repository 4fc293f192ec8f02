// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.c.ab;
import org.jivesoftware.smack.c.y;

/** A stanza error under its long names. */
public class XMPPError extends y {
	public XMPPError(String condition, ab type, int code, String message) {
		super(condition, type, code, message);
	}

	public String getCondition() {
		return a();
	}
}
