// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.b;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.g.t;

/** A stream initiation (XEP-0095) for a file transfer: session id, MIME type, file and method form. */
public class f extends d {
	private String sid;
	private String mimeType;
	private h file;
	private a_2 form;

	/** Sets the session id (the stanza namespace stays that of the client). */
	@Override
	public void a(String sid) {
		this.sid = sid;
	}

	public String g() {
		return sid;
	}

	public void b(String mimeType) {
		this.mimeType = mimeType;
	}

	public String h() {
		return mimeType;
	}

	public void a(h file) {
		this.file = file;
	}

	public h i() {
		return file;
	}

	public void a(a_2 form) {
		this.form = form;
	}

	/** The form that offers (or chose) the stream methods. */
	public a_2 f() {
		return form;
	}

	@Override
	public String c() {
		StringBuilder buf = new StringBuilder("<si xmlns=\"http://jabber.org/protocol/si\"");
		if (getType() == org.jivesoftware.smack.c.g.b) {
			if (sid != null) {
				buf.append(" id=\"").append(t.g(sid)).append("\"");
			}
			if (mimeType != null) {
				buf.append(" mime-type=\"").append(t.g(mimeType)).append("\"");
			}
			buf.append(" profile=\"http://jabber.org/protocol/si/profile/file-transfer\"");
		}
		buf.append(">");
		if (getType() == org.jivesoftware.smack.c.g.b && file != null) {
			buf.append(file.c());
		}
		if (form != null) {
			buf.append("<feature xmlns=\"http://jabber.org/protocol/feature-neg\">");
			buf.append(form.c());
			buf.append("</feature>");
		}
		buf.append("</si>");
		return buf.toString();
	}
}
