/*
 * Reads SId and Enable from the parser's current element into a SensorLabelIq as label and detail,
 * unchecked, so a missing attribute is stored as null; the parser is not advanced.
 */
package com.sn.vhome.xml.providers.device;

import com.sn.vhome.iq.sensor.SensorLabelIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class EnableStateProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {

		SensorLabelIq status = new SensorLabelIq();
		
		String sid = parser.getAttributeValue("", "SId");
		String enable = parser.getAttributeValue("", "Enable");
		
		status.setLabel(sid);
		status.setDetail(enable);
		
		return status;
	}

}
