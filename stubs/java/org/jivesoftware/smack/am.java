// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import org.jivesoftware.smack.c.y;
import org.jivesoftware.smack.packet.XMPPError;

/** A failure of the XMPP connection, the stream or a request; a() is the stanza error if any. */
public class am extends Exception {
	private static final long serialVersionUID = 1L;

	private XMPPError error;

	public am() {
	}

	public am(String message) {
		super(message);
	}

	public am(Throwable cause) {
		super(cause);
	}

	public am(String message, Throwable cause) {
		super(message, cause);
	}

	public am(y error) {
		super(error == null ? null : error.toString());
		this.error = asError(error);
	}

	public am(String message, y error) {
		super(message);
		this.error = asError(error);
	}

	private static XMPPError asError(y error) {
		if (error == null || error instanceof XMPPError) {
			return (XMPPError) error;
		}
		return new XMPPError(error.a(), error.b(), error.c(), error.d());
	}

	public XMPPError a() {
		return error;
	}
}
