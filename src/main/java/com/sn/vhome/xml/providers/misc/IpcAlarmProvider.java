/*
 * Copies seven attributes of the current tag (Did, Name, Act, Mid, MType, Day and Res) straight
 * into a new MotionSettings without any check, so missing attributes are set as null and the
 * result is never null.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.MotionSettings;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class IpcAlarmProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		MotionSettings iq = new MotionSettings();
		String did = parser.getAttributeValue("","Did");
  		String name = parser.getAttributeValue("", "Name"); 
		String act = parser.getAttributeValue("", "Act");
		String mid = parser.getAttributeValue("", "Mid");
		String mType = parser.getAttributeValue("","MType");
		String day = parser.getAttributeValue("","Day");
		String res = parser.getAttributeValue("","Res");
  		
   		iq.setDid(did);
   		iq.setName(name);
   		iq.setAction(act);
   		iq.setMid(mid);
   		iq.setType(mType);
   		iq.setDay(day);
   		iq.setRes(res);
   		
		return iq;
	}

}
