/*
 * Reads PId as sid, Class as class name, the a attribute as user after JidUtils.stripResource, and
 * Abs decoded from Base64, all into one operation extension.
 */
package com.sn.vhome.xmpp.parser.info;

import android.util.Base64;

import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.xmpp.ext.operation.OperationExtension;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class DeviceInfoParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		OperationExtension extension = new OperationExtension();
		String pid = parser.getAttributeValue("", "PId");
		String pclass = parser.getAttributeValue("", "Class");
		String abs = parser.getAttributeValue("", "Abs");
		String actor = parser.getAttributeValue("", "a");
		extension.setSid(pid);
		// This call is unconditional, so a missing Class stores null.
		extension.setClassName(pclass);
		actor = JidUtils.stripResource(actor);
		extension.setUser(actor);
		if (pclass != null && pclass.trim().length() > 0) {
			try {
				extension.setClassName(pclass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Abs is decoded without line wrapping and turned into a String with the platform default
		// charset. A decode failure is printed and leaves abs unset.
		if (abs != null && abs.trim().length() > 0) {
			try {
				extension.setAbs(new String(Base64.decode(abs,
						Base64.NO_WRAP)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return extension;
	}
}
