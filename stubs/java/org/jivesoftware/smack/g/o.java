// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.g;

import org.jivesoftware.smack.c.ab;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.q;
import org.jivesoftware.smack.d.a_2;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.d.c;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Turns stanzas into packets. Each method is called with the parser on the start tag of its
 * element and leaves it on the matching end tag. Children are handed to the providers registered
 * in d.c.
 */
public class o {
	private static final String CLIENT_NS = "jabber:client";
	private static final String STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas";

	/** A message stanza. */
	public static Message a(XmlPullParser parser) throws Exception {
		org.jivesoftware.smack.c.h message = new org.jivesoftware.smack.c.h();
		String id = parser.getAttributeValue("", "id");
		message.l(id == null ? "ID_NOT_AVAILABLE" : id);
		message.m(parser.getAttributeValue("", "to"));
		message.n(parser.getAttributeValue("", "from"));
		message.setType(org.jivesoftware.smack.c.l.a(parser.getAttributeValue("", "type")));
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String elementName = parser.getName();
				String namespace = parser.getNamespace();
				if ("subject".equals(elementName) && isClient(namespace)) {
					message.setSubject(parser.nextText());
				} else if ("body".equals(elementName)) {
					String lang = isClient(namespace) ? parser.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang") : namespace;
					message.addBody(lang, parser.nextText());
				} else if ("thread".equals(elementName) && isClient(namespace)) {
					message.setThread(parser.nextText());
				} else if ("error".equals(elementName) && isClient(namespace)) {
					message.a(h(parser));
				} else {
					message.a(a(elementName, namespace, parser));
				}
			} else if (eventType == XmlPullParser.END_TAG && "message".equals(parser.getName())) {
				done = true;
			}
		}
		return message;
	}

	/** A presence stanza. */
	public static Presence b(XmlPullParser parser) throws Exception {
		org.jivesoftware.smack.c.o presence = new org.jivesoftware.smack.c.o(q.a(parser.getAttributeValue("", "type")));
		presence.m(parser.getAttributeValue("", "to"));
		presence.n(parser.getAttributeValue("", "from"));
		String id = parser.getAttributeValue("", "id");
		presence.l(id == null ? "ID_NOT_AVAILABLE" : id);
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String elementName = parser.getName();
				String namespace = parser.getNamespace();
				if ("status".equals(elementName) && isClient(namespace)) {
					presence.setStatus(parser.nextText());
				} else if ("priority".equals(elementName) && isClient(namespace)) {
					try {
						presence.setPriority(Integer.parseInt(parser.nextText().trim()));
					} catch (NumberFormatException e) {
						// a malformed priority is left out
					}
				} else if ("show".equals(elementName) && isClient(namespace)) {
					presence.setMode(parser.nextText());
				} else if ("error".equals(elementName) && isClient(namespace)) {
					presence.a(h(parser));
				} else {
					presence.a(a(elementName, namespace, parser));
				}
			} else if (eventType == XmlPullParser.END_TAG && "presence".equals(parser.getName())) {
				done = true;
			}
		}
		return presence;
	}

	/** An IQ stanza, its child parsed by the provider registered for it. */
	public static IQ c(XmlPullParser parser) throws Exception {
		IQ iq = null;
		XMPPError error = null;
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		g type = g.a(parser.getAttributeValue("", "type"));
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String elementName = parser.getName();
				String namespace = parser.getNamespace();
				if ("error".equals(elementName) && isClient(namespace)) {
					error = h(parser);
				} else if (iq == null) {
					iq = a(elementName, namespace, parser, type);
				} else {
					i(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG && "iq".equals(parser.getName())) {
				done = true;
			}
		}
		if (iq == null) {
			iq = new Generic(null);
		}
		iq.setPacketID(id);
		iq.setTo(to);
		iq.setFrom(from);
		iq.setType(type);
		if (error != null) {
			iq.a(error);
		}
		return iq;
	}

	private static IQ a(String elementName, String namespace, XmlPullParser parser, g type) throws Exception {
		Object provider = c.a().a(elementName, namespace);
		// A provider registered as an IQ class is not used by this stub, so such a child falls
		// through to the generic IQ; Smack instead fills that class from the child elements by
		// introspection.
		if (provider instanceof a_2) {
			return ((a_2) provider).a(parser);
		} else if (provider instanceof IQProvider) {
			return ((IQProvider) provider).parseIQ(parser);
		}
		// Without a usable provider, this stub keeps the child as XML in a generic IQ of whatever
		// type, and the IQ is handed on. Smack skips such a child instead, and answers a get or
		// set with a feature-not-implemented error.
		return new Generic(g(parser));
	}

	/** A packet extension, parsed by its registered provider or kept as simple values. */
	public static n a(String elementName, String namespace, XmlPullParser parser) throws Exception {
		Object provider = c.a().b(elementName, namespace);
		// A provider registered as an extension class is ignored by this stub and the element
		// falls to DefaultPacketExtension; Smack instead fills that class from the child elements
		// by introspection.
		if (provider instanceof b_2) {
			return ((b_2) provider).a(parser);
		}
		DefaultPacketExtension extension = new DefaultPacketExtension(elementName, namespace);
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (parser.isEmptyElementTag()) {
					extension.setValue(name, "");
				} else if (parser.next() == XmlPullParser.TEXT) {
					extension.setValue(name, parser.getText());
				}
			}
		}
		return extension;
	}

	/** A stanza error. */
	public static XMPPError h(XmlPullParser parser) throws java.io.IOException, org.xmlpull.v1.XmlPullParserException {
		int code = 0;
		try {
			String c = parser.getAttributeValue("", "code");
			code = c == null ? 0 : Integer.parseInt(c);
		} catch (NumberFormatException e) {
			code = 0;
		}
		ab type = ab.a(parser.getAttributeValue("", "type"));
		String condition = null;
		String message = null;
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				if ("text".equals(parser.getName())) {
					message = parser.nextText();
				} else if (STANZAS_NS.equals(parser.getNamespace()) || condition == null) {
					condition = parser.getName();
				}
			}
		}
		return new XMPPError(condition, type, code, message);
	}

	/** Skips the element the parser stands on. */
	public static void i(XmlPullParser parser) throws java.io.IOException, org.xmlpull.v1.XmlPullParserException {
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			// skip
		}
	}

	/** The element the parser stands on, written back as XML. */
	static String g(XmlPullParser parser) throws Exception {
		StringBuilder xml = new StringBuilder();
		int depth = parser.getDepth();
		String parentNs = null;
		do {
			int event = parser.getEventType();
			if (event == XmlPullParser.START_TAG) {
				xml.append('<').append(parser.getName());
				String ns = parser.getNamespace();
				if (ns != null && ns.length() > 0 && !ns.equals(parentNs)) {
					xml.append(" xmlns=\"").append(t.g(ns)).append('"');
				}
				parentNs = ns;
				for (int k = 0; k < parser.getAttributeCount(); k++) {
					xml.append(' ').append(parser.getAttributeName(k)).append("=\"");
					xml.append(t.g(parser.getAttributeValue(k))).append('"');
				}
				xml.append('>');
			} else if (event == XmlPullParser.TEXT) {
				xml.append(t.g(parser.getText()));
			} else if (event == XmlPullParser.END_TAG) {
				xml.append("</").append(parser.getName()).append('>');
				if (parser.getDepth() == depth) {
					break;
				}
			}
			parser.next();
		} while (true);
		return xml.toString();
	}

	private static boolean isClient(String namespace) {
		return namespace == null || namespace.length() == 0 || CLIENT_NS.equals(namespace);
	}

	/** An IQ no provider is registered for; it keeps its child element as XML. */
	private static class Generic extends d {
		private final String childXml;

		Generic(String childXml) {
			this.childXml = childXml;
		}

		@Override
		public String c() {
			return childXml;
		}
	}
}
