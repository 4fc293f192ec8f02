// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.c.g;

/** An info/query stanza; subclasses give the child element. */
public abstract class IQ extends Packet {
	/** The IQ types under their long names; the values are those of g. */
	public interface Type {
		g GET = g.a;
		g SET = g.b;
		g RESULT = g.c;
		g ERROR = g.d;
	}

	private g type = g.a;

	public g t() {
		return type;
	}

	public void a(g type) {
		setType(type);
	}

	public g getType() {
		return type;
	}

	public void setType(g type) {
		this.type = type == null ? g.a : type;
	}

	/** The child element as XML, or null. */
	public abstract String getChildElementXML();

	@Override
	public String d() {
		StringBuilder buf = new StringBuilder("<iq");
		buf.append(stanzaAttributes());
		buf.append(" type=\"").append(getType()).append("\">");
		String child = getChildElementXML();
		if (child != null) {
			buf.append(child);
		}
		XMPPError error = y();
		if (error != null) {
			buf.append(error.e());
		}
		buf.append("</iq>");
		return buf.toString();
	}
}
