// Stands in for the app's XMPP server (a host), for tests and the start only: the XML of the stream.
package host;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of the stream (a stanza, or the stream header when opens is set): name as written,
 * attributes, and children (elements or text). read() takes the next one off the client's stream.
 */
class Stanza {
	final String name;
	final Map<String, String> attrs = new LinkedHashMap<String, String>();
	final List<Object> children = new ArrayList<Object>();
	/** The stream header; closes: the stream's end tag. */
	boolean opens, closes;

	Stanza(String name) {
		this.name = name;
	}

	/** The name without its prefix. */
	String local() {
		return name.substring(name.indexOf(':') + 1);
	}

	String attr(String key) {
		return attrs.get(key);
	}

	Stanza attr(String key, String value) {
		if (value == null) {
			attrs.remove(key);
		} else {
			attrs.put(key, value);
		}
		return this;
	}

	Stanza add(Object child) {
		children.add(child);
		return this;
	}

	/** The first child element with this name (and namespace when not null), or null. */
	Stanza child(String local, String ns) {
		for (Object c : children) {
			if (c instanceof Stanza) {
				Stanza s = (Stanza) c;
				// Only the element's own xmlns attribute is matched, so a child that inherits its
				// parent's default namespace without repeating xmlns is not found by namespace
				// here. An XML namespace-aware parser would report that inherited namespace.
				if ((local == null || local.equals(s.local())) && (ns == null || ns.equals(s.attr("xmlns")))) {
					return s;
				}
			}
		}
		return null;
	}

	/** The text of this element. */
	String text() {
		StringBuilder b = new StringBuilder();
		for (Object c : children) {
			if (c instanceof String) {
				b.append(c);
			}
		}
		return b.toString();
	}

	/** The text of the named child, trimmed; null when there is no such child. */
	String childText(String local) {
		Stanza c = child(local, null);
		return c == null ? null : c.text().trim();
	}

	String toXml() {
		StringBuilder b = new StringBuilder("<").append(name);
		for (Map.Entry<String, String> e : attrs.entrySet()) {
			b.append(' ').append(e.getKey()).append("='").append(escape(e.getValue())).append('\'');
		}
		if (children.isEmpty()) {
			return b.append("/>").toString();
		}
		b.append('>');
		for (Object c : children) {
			b.append(c instanceof Stanza ? ((Stanza) c).toXml() : escape((String) c));
		}
		return b.append("</").append(name).append('>').toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	static String unescape(String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			int semi = ch == '&' ? s.indexOf(';', i) : -1;
			if (semi < 0) {
				b.append(ch);
				continue;
			}
			String ref = s.substring(i + 1, semi);
			if (ref.startsWith("#x")) {
				b.appendCodePoint(Integer.parseInt(ref.substring(2), 16));
			} else if (ref.startsWith("#")) {
				b.appendCodePoint(Integer.parseInt(ref.substring(1)));
			} else {
				// An entity reference other than the five predefined ones is kept as written. An
				// XML parser rejects an undeclared entity as a well-formedness error.
				b.append("lt".equals(ref) ? "<" : "gt".equals(ref) ? ">" : "amp".equals(ref) ? "&"
						: "quot".equals(ref) ? "\"" : "apos".equals(ref) ? "'" : "&" + ref + ";");
			}
			i = semi;
		}
		return b.toString();
	}

	/**
	 * The next stanza, stream header or stream end of the client's stream; null when the client
	 * closed the socket. Whitespace between stanzas (the client's keep-alive), the XML declaration
	 * and comments are skipped.
	 */
	static Stanza read(Reader in) throws IOException {
		List<Stanza> open = new ArrayList<Stanza>();
		StringBuilder text = new StringBuilder();
		int ch;
		while ((ch = in.read()) >= 0) {
			if (ch != '<') {
				if (!open.isEmpty()) {
					text.append((char) ch);
				}
				continue;
			}
			String tag = readTag(in);
			if (tag == null) {
				return null;
			}
			// Comments and the XML declaration are dropped. A CDATA section also begins with '!',
			// so it is skipped here together with its text, where an XML parser returns that text
			// as character data.
			if (tag.startsWith("?") || tag.startsWith("!")) {
				continue;
			}
			if (!open.isEmpty() && text.length() > 0) {
				open.get(open.size() - 1).add(unescape(text.toString()));
			}
			text.setLength(0);
			if (tag.startsWith("/")) {
				if (open.isEmpty()) {
					Stanza end = new Stanza(tag.substring(1).trim());
					end.closes = true;
					return end;
				}
				Stanza done = open.remove(open.size() - 1);
				if (open.isEmpty()) {
					return done;
				}
				continue;
			}
			boolean empty = tag.endsWith("/");
			Stanza s = parseStartTag(empty ? tag.substring(0, tag.length() - 1) : tag);
			if (open.isEmpty() && "stream".equals(s.local())) {
				s.opens = true;
				return s;
			}
			if (!open.isEmpty()) {
				open.get(open.size() - 1).add(s);
			}
			if (!empty) {
				open.add(s);
			} else if (open.isEmpty()) {
				return s;
			}
		}
		return null;
	}

	/** The text between '<' and '>', reading past a '>' inside a quoted attribute value. */
	private static String readTag(Reader in) throws IOException {
		StringBuilder b = new StringBuilder();
		char quote = 0;
		int ch;
		while ((ch = in.read()) >= 0) {
			if (quote == 0 && ch == '>') {
				return b.toString();
			}
			if (quote == 0 && (ch == '"' || ch == '\'')) {
				quote = (char) ch;
			} else if (ch == quote) {
				quote = 0;
			}
			b.append((char) ch);
		}
		return null;
	}

	private static Stanza parseStartTag(String tag) {
		int i = 0;
		while (i < tag.length() && !Character.isWhitespace(tag.charAt(i))) {
			i++;
		}
		Stanza s = new Stanza(tag.substring(0, i));
		while (true) {
			int eq = tag.indexOf('=', i);
			if (eq < 0) {
				return s;
			}
			String key = tag.substring(i, eq).trim();
			int q1 = eq + 1;
			while (Character.isWhitespace(tag.charAt(q1))) {
				q1++;
			}
			int q2 = tag.indexOf(tag.charAt(q1), q1 + 1);
			s.attrs.put(key, unescape(tag.substring(q1 + 1, q2)));
			i = q2 + 1;
		}
	}
}
