/*
 * Writes the XML text of a profile query with XmlSerializer: a q element whose xmlns is
 * nq:profile, wrapping one profile element.
 */
package com.sn.vhome.xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * A device's avatar address as an nq:profile query: &lt;profile nid="..." ava="..."/&gt;.
 */
public class AvatarItem {

	private final String nid;
	private final String avatarUrl;

	public AvatarItem(String nid, String avatarUrl) {
		this.nid = nid;
		this.avatarUrl = avatarUrl;
	}

	public String toXml() {
		StringWriter writer = new StringWriter();
		try {
			XmlSerializer serial = XmlPullParserFactory.newInstance().newSerializer();
			serial.setOutput(writer);
			serial.startTag(null, "q");
			serial.attribute(null, "xmlns", "nq:profile");
			serial.startTag(null, "profile");
			serial.attribute(null, "nid", nid);
			// Without an address the ava attribute is left out, giving <profile nid="..."/>.
			if (avatarUrl != null) {
				serial.attribute(null, "ava", avatarUrl);
			}
			serial.endTag(null, "profile");
			serial.endTag(null, "q");
			// endDocument flushes the output into the writer before it is read below.
			serial.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return writer.toString();
	}
}
