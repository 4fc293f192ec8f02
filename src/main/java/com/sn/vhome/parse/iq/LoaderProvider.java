/*
 * Reads a ConflictExtension from the events up to the closing e tag. It copies the mo, os, sn and
 * mac attributes of a loader element into the extension, and any attribute missing from that
 * element is stored as null.
 */
package com.sn.vhome.parse.iq;

import com.sn.vhome.xmpp.extension.ConflictExtension;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoaderProvider implements b_2{

	@Override
	public n a(XmlPullParser parser) throws IOException, XmlPullParserException {
		ConflictExtension conflict = new ConflictExtension();
		boolean done = false;
		while (!done) {
			String mo = null;
			String os = null;
			String sn = null;
			String mac = null;
			
			int eventType = parser.next();
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
		
				// If several loader elements appear, the last one's attributes overwrite the
				// earlier ones.
				if("loader".equals(elementName))
					{
						mo = parser.getAttributeValue("", "mo");
						os = parser.getAttributeValue("", "os");
						sn = parser.getAttributeValue("", "sn");
						mac = parser.getAttributeValue("", "mac");
						conflict.setMo(mo);
						conflict.setOs(os);
						conflict.setSerialNo(sn);
						conflict.setMac(mac);
					}
			}
			else if (eventType == XmlPullParser.END_TAG) {
				// Only the closing e tag ends the loop; end tags of loader or any other child are
				// passed over.
				if ("e".equals(elementName)) {
					done = true;
				}
			}
		}
		return conflict;
	}
	
}
