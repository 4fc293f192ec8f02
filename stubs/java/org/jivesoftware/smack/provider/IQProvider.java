// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;

/** Parses the child element of an IQ; the parser stands on its start tag and is left on its end tag. */
public interface IQProvider {
	IQ parseIQ(XmlPullParser parser) throws Exception;
}
