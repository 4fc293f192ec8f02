/*
 * Fills a SensorStatusIq from the current element's a, SId and Name attributes in the same way as
 * the action-item parser, but it sets no state and stores SId only when it carries real text.
 */
package com.sn.vhome.xml.providers.device;

import com.sn.vhome.iq.sensor.SensorStatusIq;
import com.sn.vhome.model.message.JidUtils;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;

public class NamedItemProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {

		SensorStatusIq status = new SensorStatusIq();
		
		String sid = parser.getAttributeValue("", "SId");
		String name = parser.getAttributeValue("", "Name");
		String src = parser.getAttributeValue("", "a");
		
		status.setLocation(JidUtils.stripResource(src));
		
		// An absent or blank SId, or the literal text "null", leaves the address unset instead of
		// storing it.
		if (sid != null && !sid.equals("null") && sid.trim().length() != 0) {
			status.setAddress(sid);
		}
		
		if (name != null && name.trim().length() != 0) {
			try {
				// A failure in a_2.a is printed and the zone is left unset; the location and
				// address already set stay in the result.
				String ret = new String(a_2.a(name));	
				status.setZone(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		return status;
	}

}
