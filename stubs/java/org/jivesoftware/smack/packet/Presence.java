// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.c.q;
import org.jivesoftware.smack.g.t;

/** A presence stanza. */
public class Presence extends Packet {
	private q type = q.available;
	private String status;
	private String mode;
	private int priority = Integer.MIN_VALUE;

	public Presence(q type) {
		setType(type);
	}

	public q b() {
		return getType();
	}

	public void a(q type) {
		setType(type);
	}

	public q getType() {
		return type;
	}

	/**
	 * The library throws on a null type; this stub sets available instead.
	 */
	public void setType(q type) {
		this.type = type == null ? q.available : type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Unlike the library, values outside -128 to 128 are not rejected.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String d() {
		StringBuilder buf = new StringBuilder("<presence");
		buf.append(stanzaAttributes());
		if (type != q.available) {
			buf.append(" type=\"").append(type).append("\"");
		}
		buf.append(">");
		if (status != null) {
			buf.append("<status>").append(t.g(status)).append("</status>");
		}
		if (priority != Integer.MIN_VALUE) {
			buf.append("<priority>").append(priority).append("</priority>");
		}
		if (mode != null) {
			buf.append("<show>").append(t.g(mode)).append("</show>");
		}
		buf.append(getExtensionsXML());
		XMPPError error = y();
		if (type == q.error && error != null) {
			buf.append(error.e());
		}
		buf.append("</presence>");
		return buf.toString();
	}
}
