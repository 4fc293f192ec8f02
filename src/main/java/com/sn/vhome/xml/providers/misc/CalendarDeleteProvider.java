/*
 * Accepts only delete receipts. With op="del" and an a attribute, it builds an ExtendedOperation
 * carrying a as label, Did as name and Name as type, plus either Day or Ago.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.net.message.ExtendedOperation;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * 日历删除回执
 *
 */
public class CalendarDeleteProvider implements b_2{

	@Override
	public n a(XmlPullParser parser) {
		String actor = parser.getAttributeValue("", "a");
		String did = parser.getAttributeValue("","Did");
		String date = parser.getAttributeValue("","Name");
		String op = parser.getAttributeValue("","op");
		String raw_day = parser.getAttributeValue("","Day");
		String ago = parser.getAttributeValue("","Ago");
		n iq = null;
		
		// Day is checked before Ago, so a tag with both stores Day as extra and drops Ago. A tag
		// with neither, or without a, or without op="del", logs a warning and returns null.
		if(actor != null && raw_day != null && op != null && op.equals("del")) {
			iq = new ExtendedOperation();
			((ExtendedOperation) iq).setLabel(actor);
			((ExtendedOperation) iq).setName(did);
			((ExtendedOperation) iq).setType(date);
			((ExtendedOperation) iq).setExtra(raw_day);
		} else if(actor != null && ago != null && op != null && op.equals("del")){
			iq = new ExtendedOperation();
			((ExtendedOperation) iq).setLabel(actor);
			((ExtendedOperation) iq).setName(did);
			((ExtendedOperation) iq).setType(date);
			((ExtendedOperation) iq).setNote(ago);
		} else {
			iq = null;
			Logger.warn("NSPIPCCalendarExtensionProvider", "NSPIPCCalendarExtensionProvider: Unknow Parser.");
		}
		
		return iq;
	}

}
