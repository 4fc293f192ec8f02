package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.MotionSettings;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class IpcAlarmProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		MotionSettings iq = new MotionSettings();
		// The trailing notes give the setter each attribute feeds; for example, Did becomes the
		// zone.
		String did = parser.getAttributeValue("","Did");//zone
  		String name = parser.getAttributeValue("", "Name"); //threshold
		String act = parser.getAttributeValue("", "Act");// startTime
		String mid = parser.getAttributeValue("", "Mid");//endTime
		String mType = parser.getAttributeValue("","MType");//weekDays
		String day = parser.getAttributeValue("","Day");//mode
		String res = parser.getAttributeValue("","Res");//channel
  		
   		iq.setZone(did);
   		iq.setThreshold(name);
   		iq.setStartTime(act);
   		iq.setEndTime(mid);
   		iq.setWeekDays(mType);
   		iq.setMode(day);
   		iq.setChannel(res);
   		
		return iq;
	}

}
