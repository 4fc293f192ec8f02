/*
 * Copies the Did and Code attributes of the parser's current element into a SensorPairIq as key
 * and value, without checks and without advancing the parser, so an absent attribute is stored as
 * null.
 */
package com.sn.vhome.xml.providers.device;

import com.sn.vhome.iq.sensor.SensorPairIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class CodeInfoProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {

		SensorPairIq sensorPair = new SensorPairIq();
		
		String sid = parser.getAttributeValue("", "Did");
		String code = parser.getAttributeValue("", "Code");

		sensorPair.setKey(sid);
		sensorPair.setValue(code);
		
		return sensorPair;
	}

}
