// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import org.jivesoftware.smack.c.y;
import org.jivesoftware.smack.packet.XMPPError;

/** An XMPP failure under its long names. */
public class XMPPException extends am {
	private static final long serialVersionUID = 1L;

	public XMPPException() {
	}

	public XMPPException(String message) {
		super(message);
	}

	public XMPPException(Throwable cause) {
		super(cause);
	}

	public XMPPException(String message, Throwable cause) {
		super(message, cause);
	}

	public XMPPException(y error) {
		super(error);
	}

	public XMPPError getXMPPError() {
		return a();
	}
}
