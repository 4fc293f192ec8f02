// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.g.t;

/** A message body: text b() and the namespace (or language) c() it was written with. */
public class j {
	private final String language;
	private final String message;

	public j(String language, String message) {
		this.language = language;
		this.message = message;
	}

	public String b() {
		return message;
	}

	public String c() {
		return language;
	}

	public String d() {
		StringBuilder buf = new StringBuilder("<body");
		if (language != null) {
			// The language is written as an xmlns attribute in this stub, while Smack writes a
			// body's language as xml:lang.
			buf.append(" xmlns=\"").append(t.g(language)).append("\"");
		}
		buf.append(">").append(t.g(message)).append("</body>");
		return buf.toString();
	}
}
