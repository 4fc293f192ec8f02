/*
 * Reads the same attributes as the plain device info parser and also stores op through setValueD.
 * The class name is set only when Class is non-blank.
 */
package com.sn.vhome.xmpp.parser.info;

import android.util.Base64;

import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.xmpp.ext.operation.OperationExtension;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class ExtendedDeviceInfoParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		OperationExtension extension = new OperationExtension();
		String pid = parser.getAttributeValue("", "PId");
		String pclass = parser.getAttributeValue("", "Class");
		String abs = parser.getAttributeValue("", "Abs");
		String opts = parser.getAttributeValue("", "op");
		String actor = parser.getAttributeValue("", "a");
		extension.setSid(pid);
		actor = JidUtils.stripResource(actor);
		extension.setUser(actor);
		if (pclass != null && pclass.trim().length() > 0) {
			try {
				extension.setClassName(pclass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A malformed Base64 Abs is caught and printed, so the extension is still returned without
		// abs.
		if (abs != null && abs.trim().length() > 0) {
			try {
				extension.setAbs(new String(Base64.decode(abs,
						Base64.NO_WRAP)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// op is stored as read, null included.
		extension.setValueD(opts);
		return extension;
	}
}
