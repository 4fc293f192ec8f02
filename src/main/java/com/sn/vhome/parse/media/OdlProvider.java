/*
 * Collects ParamSet items into a NiOdltRequest from an _niOdlT element, starting on its start tag.
 * The root tag's attributes may give a first item. Each i child is then parsed when it opens and
 * added when it closes, until the _niOdlT end tag ends the loop. Attributes are taken from
 * DeviceInfoKey.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.DeviceInfoKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.NiOdltRequest;
import com.sn.vhome.protocol.ni.ParamSet;

import java.io.IOException;

import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OdlProvider implements ElementParser {

	private NiOdltRequest parseOdl(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		NiOdltRequest niOdltRequest = new NiOdltRequest();

		// parse
		boolean done = false;
		ParamSet paramSet = null;
		paramSet = parseOdlAttributes(parser);
		if (paramSet != null) {
			niOdltRequest.addItem(paramSet);
		}
		while (!done) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					paramSet = parseOdlAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					if (paramSet != null) {
						niOdltRequest.addItem(paramSet);
					}
				} else if ("_niOdlT".equals(tag)) {
					done = true;
				}
			}
		}

		return niOdltRequest;
	}

	private ParamSet parseOdlAttributes(XmlPullParser parser) {
		ParamSet paramSet = new ParamSet();
		boolean parsed = false;
		for (DeviceInfoKey r : DeviceInfoKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				// niNewdescription is passed through a_2.a, and the bytes become a String in the
				// platform default charset; on any exception the raw text is kept.
				if(r == DeviceInfoKey.niNewdescription) {
					try {
						str = new String(a_2.a(str));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				paramSet.putAttribute(r.getKey(), str);
				parsed = true;
			}
		}		
		// With no attribute that is present and not blank, the result is null and the item is
		// skipped.
		if (!parsed) {
			paramSet = null;
		}
		return paramSet;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		return parseOdl(parser);
	}

}
