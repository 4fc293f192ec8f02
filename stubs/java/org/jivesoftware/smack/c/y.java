// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.g.t;

/** A stanza error: condition a(), type b(), legacy code c(), text d(). */
public class y {
	private final String condition;
	private final ab type;
	private final int code;
	private final String message;

	public y(String condition, ab type, int code, String message) {
		this.condition = condition;
		this.type = type;
		this.code = code;
		this.message = message;
	}

	public String a() {
		return condition;
	}

	public ab b() {
		return type;
	}

	public int c() {
		return code;
	}

	public String d() {
		return message;
	}

	/**
	 * This stub keeps no application-specific extensions, so the error element holds only the
	 * condition and text, unlike Smack's XMPPError, which also writes its extensions inside it.
	 */
	public String e() {
		StringBuilder buf = new StringBuilder("<error");
		if (code > 0) {
			buf.append(" code=\"").append(code).append("\"");
		}
		if (type != null) {
			buf.append(" type=\"").append(type.name().toLowerCase()).append("\"");
		}
		buf.append(">");
		if (condition != null) {
			buf.append("<").append(condition).append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
		}
		if (message != null) {
			buf.append("<text xml:lang=\"en\" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">");
			buf.append(t.g(message)).append("</text>");
		}
		buf.append("</error>");
		return buf.toString();
	}

	@Override
	public String toString() {
		StringBuilder txt = new StringBuilder();
		if (condition != null) {
			txt.append(condition);
		}
		if (code > 0) {
			txt.append("(").append(code).append(")");
		}
		if (message != null) {
			txt.append(" ").append(message);
		}
		return txt.toString();
	}
}
