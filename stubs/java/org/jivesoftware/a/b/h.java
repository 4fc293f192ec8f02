// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.b;

import org.jivesoftware.smack.g.t;

/** The file offered in a stream initiation: name and size. */
public class h {
	private final String name;
	private final long size;

	public h(String name, long size) {
		if (name == null) {
			throw new NullPointerException("name cannot be null");
		}
		this.name = name;
		this.size = size;
	}

	public String a() {
		return name;
	}

	public long b() {
		return size;
	}

	String c() {
		// Writes only the name and size, not the library's hash, date, description or range.
		return "<file xmlns=\"http://jabber.org/protocol/si/profile/file-transfer\" name=\"" + t.g(name)
				+ "\" size=\"" + size + "\"/>";
	}
}
