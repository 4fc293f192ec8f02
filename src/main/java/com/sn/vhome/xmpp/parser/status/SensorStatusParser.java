/*
 * Copies PId, SId and Stat into a detailed status extension as its first, second and third values.
 * Missing attributes store null.
 */
package com.sn.vhome.xmpp.parser.status;

import com.sn.vhome.xmpp.ext.status.DetailedStatusExtension;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class SensorStatusParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		DetailedStatusExtension iq = new DetailedStatusExtension();
		String pid = parser.getAttributeValue("", "PId");
		String sid = parser.getAttributeValue("", "SId");
		String stat = parser.getAttributeValue("", "Stat");
		iq.setFirstValue(pid);
		iq.setSecondValue(sid);
		iq.setThirdValue(stat);
		return iq;
	}

}
