// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.b;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.g.t;

/** Delayed delivery (urn:xmpp:delay): when f() and by whom a stanza was first sent. */
public class d implements PacketExtension {
	private final Date stamp;
	private String from;
	private String reason;

	public d(Date stamp) {
		this.stamp = stamp;
	}

	public Date f() {
		return stamp;
	}

	public void a(String from) {
		this.from = from;
	}

	public void b(String reason) {
		this.reason = reason;
	}

	@Override
	public String getElementName() {
		return "delay";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:delay";
	}

	@Override
	public String toXML() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringBuilder buf = new StringBuilder("<delay xmlns=\"urn:xmpp:delay\" stamp=\"");
		buf.append(format.format(stamp)).append("\"");
		if (from != null) {
			buf.append(" from=\"").append(t.g(from)).append("\"");
		}
		buf.append(">");
		if (reason != null) {
			buf.append(t.g(reason));
		}
		buf.append("</delay>");
		return buf.toString();
	}
}
