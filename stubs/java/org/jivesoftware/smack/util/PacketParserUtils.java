// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.util;

import org.jivesoftware.smack.g.o;
import org.jivesoftware.smack.packet.Packet;
import org.xmlpull.v1.XmlPullParser;

/** Stanza parsing under its long names. */
public class PacketParserUtils extends o {
	/** A message stanza; the parser stands on its start tag and is left on its end tag. */
	public static Packet parseMessage(XmlPullParser parser) throws Exception {
		return a(parser);
	}
}
