// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.d;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Parses a data form (jabber:x:data): its fields with their values and options. */
public class a_2 implements org.jivesoftware.smack.d.b_2 {
	@Override
	public n a(XmlPullParser parser) throws IOException, XmlPullParserException {
		org.jivesoftware.a.b.a_2 form = new org.jivesoftware.a.b.a_2(parser.getAttributeValue("", "type"));
		int depth = parser.getDepth();
		org.jivesoftware.a.a_2 field = null;
		boolean inOption = false;
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			int event = parser.getEventType();
			String name = parser.getName();
			// Reads only fields with their values and options, skipping the title, instructions,
			// reported, item, label, desc and required elements that the library's provider reads.
			if (event == XmlPullParser.START_TAG) {
				if ("field".equals(name)) {
					field = new org.jivesoftware.a.a_2(parser.getAttributeValue("", "var"));
					field.c(parser.getAttributeValue("", "type"));
					form.a(field);
				} else if ("option".equals(name)) {
					inOption = true;
				} else if ("value".equals(name) && field != null) {
					String value = parser.nextText();
					if (inOption) {
						field.a(new org.jivesoftware.a.b_2(value));
					} else {
						field.b(value);
					}
				}
			} else if (event == XmlPullParser.END_TAG) {
				if ("option".equals(name)) {
					inOption = false;
				} else if ("field".equals(name)) {
					field = null;
				}
			}
		}
		return form;
	}
}
