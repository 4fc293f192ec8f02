// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.c.b;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;

/** Parses a ping (urn:xmpp:ping). */
public class a_2 implements org.jivesoftware.smack.d.a_2 {
	@Override
	public d a(XmlPullParser parser) throws Exception {
		org.jivesoftware.smack.g.o.i(parser);
		return new org.jivesoftware.a.c.a.a_2();
	}
}
