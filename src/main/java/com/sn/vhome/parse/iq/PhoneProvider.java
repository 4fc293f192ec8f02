/*
 * Fills a PhoneEntry from a phone element's nid, ph and tp attributes, advancing event by event
 * until the closing e tag.
 */
package com.sn.vhome.parse.iq;

import com.sn.vhome.xmpp.extension.PhoneEntry;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PhoneProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		PhoneEntry contactPhone = new PhoneEntry();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("phone".equals(elementName)) {
					contactPhone.setNid(parser.getAttributeValue("", "nid"));
					contactPhone.setPhone(parser.getAttributeValue("", "ph"));
					// tp goes through Integer.valueOf, so a missing or non-numeric tp throws
					// NumberFormatException out of this method.
					contactPhone.setBind(Integer.valueOf(parser.getAttributeValue("", "tp")));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("e".equals(elementName)) {
					done = true;
				}
			}
		}
		return contactPhone;
	}

}
