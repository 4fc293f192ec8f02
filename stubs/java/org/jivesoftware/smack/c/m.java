// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.XMPPError;

import org.jivesoftware.smack.g.t;

/** A stanza: id, addresses, error and extensions; d() writes it as XML. */
public abstract class m {
	private static final String PREFIX = t.a(5) + "-";
	private static long nextId = 0;

	private static synchronized String nextID() {
		return PREFIX + (nextId++);
	}

	private String xmlns;
	private String packetID;
	private String to;
	private String from;
	private XMPPError error;
	private final List<n> extensions = new CopyOnWriteArrayList<n>();

	/** Sets the namespace of the stanza element. */
	public void a(String xmlns) {
		this.xmlns = xmlns;
	}

	/** The namespace of the stanza element, or null. */
	public String a_() {
		return xmlns;
	}

	public String v() {
		if (packetID == null) {
			packetID = nextID();
		}
		return packetID;
	}

	public void l(String packetID) {
		this.packetID = packetID;
	}

	public String w() {
		return to;
	}

	public void m(String to) {
		this.to = to;
	}

	public String x() {
		return from;
	}

	public void n(String from) {
		this.from = from;
	}

	public XMPPError y() {
		return error;
	}

	public void a(XMPPError error) {
		this.error = error;
	}

	/** All extensions, in the order they were added. */
	public Collection<n> z() {
		return Collections.unmodifiableList(new ArrayList<n>(extensions));
	}

	/** The extension with this namespace, or null. */
	public n o(String namespace) {
		return c(null, namespace);
	}

	/** The extension with this element name (any when null) and namespace, or null. */
	public n c(String elementName, String namespace) {
		return findExtension(elementName, namespace);
	}

	private n findExtension(String elementName, String namespace) {
		if (namespace == null) {
			return null;
		}
		for (n ext : extensions) {
			if ((elementName == null || elementName.equals(ext.a())) && namespace.equals(ext.b())) {
				return ext;
			}
		}
		return null;
	}

	public void a(n extension) {
		if (extension != null) {
			extensions.add(extension);
		}
	}

	/** The stanza as XML. */
	public abstract String d();

	/** The common attributes id, to and from. */
	protected String stanzaAttributes() {
		StringBuilder buf = new StringBuilder();
		if (v() != null) {
			buf.append(" id=\"").append(t.g(v())).append("\"");
		}
		if (to != null) {
			buf.append(" to=\"").append(t.g(to)).append("\"");
		}
		if (from != null) {
			buf.append(" from=\"").append(t.g(from)).append("\"");
		}
		return buf.toString();
	}

	/** The extensions' XML. */
	protected String getExtensionsXML() {
		StringBuilder buf = new StringBuilder();
		for (n ext : extensions) {
			String xml = ext.c();
			if (xml != null) {
				buf.append(xml);
			}
		}
		return buf.toString();
	}
}
