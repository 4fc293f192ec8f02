/*
 * Reads slot attributes into one holder IQ as a nick, target or status element, each carrying SId,
 * Name and the a attribute.
 */
package com.sn.vhome.xmpp.parser.element;

import com.sn.vhome.iq.element.ElementHolderIq;
import com.sn.vhome.iq.element.SlotNickElement;
import com.sn.vhome.iq.element.SlotStatusElement;
import com.sn.vhome.iq.element.SlotTargetElement;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class StatusParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		ElementHolderIq iq = new ElementHolderIq();
		String id = parser.getAttributeValue("", "SId");
		String name = parser.getAttributeValue("", "Name");
		String dtype = parser.getAttributeValue("", "a");
		String nickstr = parser.getAttributeValue("", "Nick");
		String appliid = parser.getAttributeValue("", "Appl");
		String tid = parser.getAttributeValue("", "TId");
		String tname = parser.getAttributeValue("", "TName");
		String stat = parser.getAttributeValue("", "Stat");
		// The three checks are independent, so setElement can be called up to three times, in the
		// order nick, target, status.
		if (nickstr != null && nickstr.length() > 0) {
			iq.setElement(new SlotNickElement(id, dtype, name, nickstr, appliid));
		}
		// Unlike the other two checks, only null is tested here, so an empty TId still produces a
		// target element.
		if (tid != null) {
			iq.setElement(new SlotTargetElement(id, dtype, name, tid, tname));
		}
		if (stat != null && stat.length() > 0) {
			iq.setElement(new SlotStatusElement(id, dtype, name, stat));
		}
		return iq;
	}

}
