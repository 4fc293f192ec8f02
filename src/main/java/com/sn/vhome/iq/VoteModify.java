/*
 * c writes a q in nq:vote that holds modify, then vote, with vid and mode attributes taken from
 * the flags. Without flags the q is empty, and any serializer error yields null.
 */
package com.sn.vhome.iq;

import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Request, and its reply, to change the mode of a vote under the "nq:vote" namespace. The flags
 * carry the vote id and the packed mode.
 */
public class VoteModify extends d {

	private DeviceFlags deviceFlags;

	public void setDeviceFlags(DeviceFlags deviceFlags) {
		this.deviceFlags = deviceFlags;
	}

	public DeviceFlags getDeviceFlags() {
		return deviceFlags;
	}

	@Override
	public String c() {
		StringWriter s = new StringWriter();
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(s);
			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:vote");
			if (deviceFlags != null) {
				xml.startTag(null, "modify");
				xml.startTag(null, "vote");
				// getDeviceId becomes vid and getFlags becomes mode, written as they are, with no
				// conversion.
				xml.attribute(null, "vid", deviceFlags.getDeviceId());
				xml.attribute(null, "mode", deviceFlags.getFlags());
				xml.endTag(null, "vote");
				xml.endTag(null, "modify");
			}
			xml.endTag(null, "q");
			xml.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return s.toString();
	}
}
