/*
 * Builds a ServerInfoIq from the FW and a attributes of whatever tag the parser sits on, without
 * moving the parser.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.packet.ServerInfoIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class FirmwareProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		ServerInfoIq ext = new ServerInfoIq();
		
		ext.setFw(parser.getAttributeValue("", "FW"));
		ext.setActor(parser.getAttributeValue("", "a"));
		return ext;
	}

}
