/*
 * Fills a SensorExtraIq from the current element's attributes: a, with its resource stripped,
 * becomes the unit, Did the sid, Code the type and op the value. A non-blank Name is run through
 * a_2.a, turned into a String and stored as the name.
 */
package com.sn.vhome.xml.providers.device;

import com.sn.vhome.iq.sensor.SensorExtraIq;
import com.sn.vhome.model.message.JidUtils;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;

public class ProgramItemProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {

		SensorExtraIq extra = new SensorExtraIq();

		String sid = parser.getAttributeValue("", "Did");
		String name = parser.getAttributeValue("", "Name");
		String type = parser.getAttributeValue("", "Code");
		String value = parser.getAttributeValue("", "op");
		String src = parser.getAttributeValue("", "a");
		
		extra.setUnit(JidUtils.stripResource(src));
		extra.setSid(sid);
		
		if (name != null && name.trim().length() > 0) {
			// As in the sibling providers, an exception from decoding Name is caught here,
			// and the name is left unset.
			try {
				String ret = new String(a_2.a(name));
				extra.setName(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		extra.setSid(sid);
		// Type and value are stored as read, so an absent Code or op becomes null.
		extra.setType(type);
		extra.setValue(value);
		
		return extra;
	}

}
