/*
 * Builds a wrapper IQ holding either a Now-based or a Name-based info node, each paired with the a
 * attribute.
 */
package com.sn.vhome.xmpp.parser.element;

import com.sn.vhome.iq.element.DevinfNameElement;
import com.sn.vhome.iq.element.DevinfNowElement;
import com.sn.vhome.iq.element.ElementWrapperIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class ItemsParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		ElementWrapperIq iq = new ElementWrapperIq();
		String stab = parser.getAttributeValue("", "a");
		String stdc = parser.getAttributeValue("", "Now");
		String stdn = parser.getAttributeValue("", "Name");
		// Now takes precedence over Name; if both are null or empty, the wrapper is returned with
		// no node set.
		if (stdc != null && stdc.length() > 0) {
			iq.setNode(new DevinfNowElement(stab, stdc));
		} else if (stdn != null && stdn.length() > 0) {
			iq.setNode(new DevinfNameElement(stab, stdn));
		}
		return iq;
	}

}
