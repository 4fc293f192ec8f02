// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.d;

import org.jivesoftware.smack.c.n;
import org.xmlpull.v1.XmlPullParser;

/** Parses a stream initiation (http://jabber.org/protocol/si) with its file and method form. */
public class d implements org.jivesoftware.smack.d.a_2 {
	private final a_2 formParser = new a_2();

	@Override
	public org.jivesoftware.smack.c.d a(XmlPullParser parser) throws Exception {
		org.jivesoftware.a.b.f si = new org.jivesoftware.a.b.f();
		si.a(parser.getAttributeValue("", "id"));
		si.b(parser.getAttributeValue("", "mime-type"));
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("file".equals(name)) {
				// Reads only the name and size; the library's provider also reads the hash, date,
				// desc and range.
				String fileName = parser.getAttributeValue("", "name");
				String size = parser.getAttributeValue("", "size");
				long length = 0;
				try {
					length = size == null ? 0 : Long.parseLong(size);
				} catch (NumberFormatException e) {
					length = 0;
				}
				if (fileName != null) {
					si.a(new org.jivesoftware.a.b.h(fileName, length));
				}
			} else if ("x".equals(name) && "jabber:x:data".equals(parser.getNamespace())) {
				n form = formParser.a(parser);
				si.a((org.jivesoftware.a.b.a_2) form);
			}
		}
		return si;
	}
}
