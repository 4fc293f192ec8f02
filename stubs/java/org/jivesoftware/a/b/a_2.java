// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.g.t;

/** A data form (jabber:x:data) of some type ("form", "submit", ...) with its fields. */
public class a_2 implements PacketExtension {
	/**
	 * Holds only the type and fields, without the library form's title, instructions, reported
	 * fields or items.
	 */
	private final String type;
	private final List<org.jivesoftware.a.a_2> fields = new ArrayList<org.jivesoftware.a.a_2>();

	public a_2(String type) {
		this.type = type;
	}

	public String h() {
		return type;
	}

	public void a(org.jivesoftware.a.a_2 field) {
		synchronized (fields) {
			fields.add(field);
		}
	}

	public Iterator<org.jivesoftware.a.a_2> i() {
		synchronized (fields) {
			return new ArrayList<org.jivesoftware.a.a_2>(fields).iterator();
		}
	}

	@Override
	public String getElementName() {
		return "x";
	}

	@Override
	public String getNamespace() {
		return "jabber:x:data";
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<x xmlns=\"jabber:x:data\"");
		if (type != null) {
			buf.append(" type=\"").append(t.g(type)).append("\"");
		}
		buf.append(">");
		synchronized (fields) {
			for (org.jivesoftware.a.a_2 field : fields) {
				buf.append(field.g());
			}
		}
		buf.append("</x>");
		return buf.toString();
	}
}
