/*
 * Builds a DiskRequest from the StorageKey attributes of the parser's current start tag, setting
 * each one that is present and not blank; nothing is read past that tag.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.StorageKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.DiskRequest;

import org.xmlpull.v1.XmlPullParser;

public class ElementProvider implements ElementParser {

	private DiskRequest parseElement(XmlPullParser parser) {
		return parseElementAttributes(parser);
	}

	private DiskRequest parseElementAttributes(XmlPullParser parser) {
		DiskRequest element = new DiskRequest();
		boolean parsed = false;
		for (StorageKey r : StorageKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				element.setAttribute(r.getKey(), str);
				parsed = true;
			}
		}
		// When no StorageKey attribute matched, the result is null instead of an empty
		// DiskRequest.
		if (!parsed) {
			element = null;
		}
		return element;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) {
		return parseElement(parser);
	}

}
