/*
 * Reads forward to the end tag e and turns an open child into an IpcReply, or a close child into
 * an IpcQuery, each carrying that child's subdid as its value.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.IpcQuery;
import com.sn.vhome.net.message.IpcReply;
import com.sn.vhome.net.message.NetQueryBase;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubDeviceStateProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// Stays null, and null is returned, if neither open nor close appears before the end tag;
		// when several appear, the last one replaces the earlier ones.
		NetQueryBase query = null;
		boolean done = false;
		String subdid = null;
		
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();

			if (eventType == XmlPullParser.START_TAG) {
				if ("open".equals(elementName)) {
					query = new IpcReply();
					subdid = parser.getAttributeValue("", "subdid");
					query.setValue(subdid);
				} else if ("close".equals(elementName)) {
					query = new IpcQuery();
					subdid = parser.getAttributeValue("", "subdid");
					query.setValue(subdid);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("e".equals(elementName)) {
					done = true;
				}
			} 
		}

		return query;
	}

}
