/*
 * Copies Did, Name, Auto and Rec from the current element into a ResultInfo as id, name, reason
 * and level, storing the raw strings, so an absent attribute is null.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.ResultInfo;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class RecordSettingProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		ResultInfo info = new ResultInfo();
		
		String did = parser.getAttributeValue("", "Did");
		String name = parser.getAttributeValue("", "Name");
		String auto = parser.getAttributeValue("", "Auto");
		String rec = parser.getAttributeValue("", "Rec");
		
		info.setReason(auto);
		info.setName(name);
		info.setLevel(rec);
		info.setId(did);
		
		return info;
	}

}
