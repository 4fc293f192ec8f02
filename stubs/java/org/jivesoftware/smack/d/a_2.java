// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.d;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;

/** Parses the child element of an IQ; the parser stands on its start tag and is left on its end tag. */
public interface a_2 {
	d a(XmlPullParser parser) throws Exception;
}
