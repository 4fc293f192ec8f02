/*
 * Builds a SensorExtraIq from the current element's a, Did, Name and Code attributes, like the
 * program-item parser but without op. It sets sid and type only when they carry real text.
 */
package com.sn.vhome.xml.providers.device;

import com.sn.vhome.iq.sensor.SensorExtraIq;
import com.sn.vhome.model.message.JidUtils;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;

public class ProgramProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {

		SensorExtraIq extra = new SensorExtraIq();

		String sid = parser.getAttributeValue("", "Did");
		String name = parser.getAttributeValue("", "Name");
		String type = parser.getAttributeValue("", "Code");
		String src = parser.getAttributeValue("", "a");
		
		extra.setUnit(JidUtils.stripResource(src));
		
		if (sid != null && !sid.equals("null") && sid.trim().length() != 0) {
			extra.setSid(sid);
		}
		
		if (name != null && name.trim().length() != 0) {
			try {
				String ret = new String(a_2.a(name));
				extra.setName(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Did and Code pass the same filter: null, blank or the literal text "null" leaves the
		// field unset, so Code="null" stores no type.
		if (type != null && !type.equals("null") && type.trim().length() != 0) {
			extra.setType(type);
		}
		
		return extra;
	}

}
