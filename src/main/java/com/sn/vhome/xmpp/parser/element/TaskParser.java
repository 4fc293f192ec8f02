/*
 * Maps the TId, TName, a and op attributes onto an info IQ, converting op to an OperationType
 * constant.
 */
package com.sn.vhome.xmpp.parser.element;

import com.sn.vhome.iq.element.ElementInfoIq;
import com.sn.vhome.xml.OperationType;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class TaskParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		ElementInfoIq iq = new ElementInfoIq();
		String tid = parser.getAttributeValue("", "TId");
		String name = parser.getAttributeValue("", "TName");
		String dtype = parser.getAttributeValue("", "a");
		String op = parser.getAttributeValue("", "op");
		OperationType opt = null;
		// valueOf throws for a null op or for a name with no matching constant. The catch leaves
		// opt null, and that null is stored.
		try {
			opt = OperationType.valueOf(op);
		} catch (Exception e) {

		}
		iq.setInfo(opt);
		iq.setName(name);
		iq.setSid(tid);
		iq.setActor(dtype);
		return iq;
	}

}
