/*
 * Fills a SensorDataIq from the current element. SId is the key as read. Name, Rule and Des each
 * go through a_2.a and become the title, extra and state strings, while the bytes from Pic are
 * stored as the payload without conversion to a String.
 */
package com.sn.vhome.xml.providers.device;

import com.sn.vhome.iq.sensor.SensorDataIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;

public class SceneInfoProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {

		SensorDataIq popdata = new SensorDataIq();
		
		String sid = parser.getAttributeValue("", "SId");
		String name = parser.getAttributeValue("", "Name");
		String desc = parser.getAttributeValue("", "Des");
		String rule = parser.getAttributeValue("", "Rule");
		String pic = parser.getAttributeValue("", "Pic");
		
		popdata.setKey(sid);
		
		// Each of the four attributes is skipped only when null or exactly empty, so
		// whitespace-only values still reach a_2.a; a failure in one is printed and the rest still
		// run.
		if (name != null && !"".equals(name)) {
			try {
				String ret = new String(a_2.a(name));
				popdata.setTitle(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (rule != null && !"".equals(rule)) {
			try {
				String ret = new String(a_2.a(rule));
				popdata.setExtra(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (desc != null && !"".equals(desc)) {
			try {
				String ret = new String(a_2.a(desc));
				popdata.setState(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (pic != null && !"".equals(pic)) {
			try {
				byte[] ret = a_2.a(pic);
				popdata.setPayload(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return popdata;
	}

}
