/*
 * Copies the PId and Stat attributes into a status extension as its first and second values, null
 * when absent.
 */
package com.sn.vhome.xmpp.parser.status;

import com.sn.vhome.xmpp.ext.status.StatusExtension;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class ProductStatusParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		StatusExtension iq = new StatusExtension();
		String pid = parser.getAttributeValue("", "PId");
		String stat = parser.getAttributeValue("", "Stat");
		iq.setFirstValue(pid);
		iq.setSecondValue(stat);
		return iq;
	}

}
