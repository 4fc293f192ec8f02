/*
 * Builds a SensorStatusIq from attributes of the parser's current element, without moving the
 * parser: a, with its resource stripped by JidUtils, becomes the location, SId the address, op the
 * state, and a non-blank Name the zone.
 */
package com.sn.vhome.xml.providers.device;

import com.sn.vhome.iq.sensor.SensorStatusIq;
import com.sn.vhome.model.message.JidUtils;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;

public class ActionItemProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {

		SensorStatusIq status = new SensorStatusIq();

		String sid = parser.getAttributeValue("", "SId");
		String name = parser.getAttributeValue("", "Name");
		String op = parser.getAttributeValue("", "op");
		String src = parser.getAttributeValue("", "a");
		
		status.setLocation(JidUtils.stripResource(src));
		
		status.setAddress(sid);

		if (name != null && name.trim().length() > 0) {

			try {
				// The bytes from a_2.a become a String in the platform default charset; any
				// exception is printed, the zone stays unset and parsing goes on.
				String ret = new String(a_2.a(name));
				status.setZone(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		status.setState(op);
		
		return status;
	}

}
