/*
 * Copies five attributes of the current element into a ResultStatus as strings, without checks:
 * Nat becomes the code, Map the detail, Msl the message, Idl the result and Iml the timestamp;
 * absent attributes become null.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.ResultStatus;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class NetworkInfoProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		ResultStatus status = new ResultStatus();
		
		String nat = parser.getAttributeValue("", "Nat");
		String msl = parser.getAttributeValue("", "Msl");
		String iml = parser.getAttributeValue("", "Iml");
		String idl = parser.getAttributeValue("", "Idl");
		String map = parser.getAttributeValue("", "Map");
		
		status.setCode(nat);
		status.setDetail(map);
		status.setMessage(msl);
		status.setResult(idl);
		status.setTimestamp(iml);
		
		return status;
	}

}
