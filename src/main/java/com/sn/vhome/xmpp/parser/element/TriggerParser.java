/*
 * Copies three attributes into a property IQ: Name goes to unit, TId to name and the a attribute
 * to value, each null when absent.
 */
package com.sn.vhome.xmpp.parser.element;

import com.sn.vhome.iq.element.PropertyElementIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class TriggerParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		PropertyElementIq iq = new PropertyElementIq();
		String name = parser.getAttributeValue("", "Name");
		String oid = parser.getAttributeValue("", "a");
		String tid = parser.getAttributeValue("", "TId");
		iq.setUnit(name);
		iq.setName(tid);
		iq.setValue(oid);
		return iq;
	}

}
