// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.c.j;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.g.t;

/** A message stanza. */
public class Message extends Packet {
	/** The message types under their long names; the values are those of l. */
	public interface Type {
		l normal = l.normal;
		l chat = l.chat;
		l groupchat = l.groupchat;
		l headline = l.headline;
		l error = l.error;
	}

	private l type = l.normal;
	private String subject;
	private String thread;
	private final List<j> bodies = new CopyOnWriteArrayList<j>();

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public l a() {
		return getType();
	}

	public void a(l type) {
		setType(type);
	}

	public String e() {
		return getBody();
	}

	public void d(String body) {
		setBody(body);
	}

	public j c(String language) {
		return getMessageBody(language);
	}

	public l getType() {
		return type;
	}

	public void setType(l type) {
		this.type = type == null ? l.normal : type;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	/** The body without a namespace or language, else the first one. */
	public String getBody() {
		j body = getMessageBody(null);
		return body == null ? null : body.b();
	}

	public void setBody(String body) {
		for (j b : bodies) {
			if (b.c() == null) {
				bodies.remove(b);
			}
		}
		if (body != null) {
			bodies.add(0, new j(null, body));
		}
	}

	/** Adds a body written with this namespace (or language). */
	public j addBody(String language, String body) {
		j b = new j(language, body);
		bodies.add(b);
		return b;
	}

	/** The body of this namespace (or language); null asks for the default one, else the first. */
	public j getMessageBody(String language) {
		for (j b : bodies) {
			if (language == null ? b.c() == null : language.equals(b.c())) {
				return b;
			}
		}
		return language == null && !bodies.isEmpty() ? bodies.get(0) : null;
	}

	@Override
	public String d() {
		StringBuilder buf = new StringBuilder("<message");
		buf.append(stanzaAttributes());
		if (type != l.normal) {
			buf.append(" type=\"").append(type).append("\"");
		}
		buf.append(">");
		if (subject != null) {
			buf.append("<subject>").append(t.g(subject)).append("</subject>");
		}
		for (j b : bodies) {
			buf.append(b.d());
		}
		if (thread != null) {
			buf.append("<thread>").append(t.g(thread)).append("</thread>");
		}
		XMPPError error = y();
		if (type == l.error && error != null) {
			buf.append(error.e());
		}
		buf.append(getExtensionsXML());
		buf.append("</message>");
		return buf.toString();
	}
}
