/*
 * Turns the attributes of the parser's current start tag into a NiMapRequest, copying each UrlKey
 * attribute that is present and not blank under its key. No events are consumed, so the parser
 * stays on the same tag.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.UrlKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.NiMapRequest;

import org.xmlpull.v1.XmlPullParser;

public class AttributeProvider implements ElementParser {

	private NiMapRequest parseElement(XmlPullParser parser) {
		return parseElementAttributes(parser);
	}

	private NiMapRequest parseElementAttributes(XmlPullParser parser) {
		NiMapRequest element = new NiMapRequest();
		boolean parsed = false;
		for (UrlKey r : UrlKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				element.putAttribute(r.getKey(), str);
				parsed = true;
			}
		}
		// When no UrlKey matched, the result is null rather than an empty request.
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
