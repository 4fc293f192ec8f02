// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.d;

import org.jivesoftware.smack.c.n;
import org.xmlpull.v1.XmlPullParser;

/** Parses a packet extension; the parser stands on its start tag and is left on its end tag. */
public interface b_2 {
	n a(XmlPullParser parser) throws java.io.IOException, org.xmlpull.v1.XmlPullParserException;
}
