/*
 * Moves the parser to the next tag with nextTag() and stores that tag's subdid attribute as the
 * target of a new DeviceMove; the attributes of the starting tag are not read.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.DeviceMove;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubdeviceIdProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		DeviceMove iq = new DeviceMove();
		parser.nextTag();
		String id = parser.getAttributeValue("", "subdid");
		iq.setTarget(id);
		return iq;
	}
}
