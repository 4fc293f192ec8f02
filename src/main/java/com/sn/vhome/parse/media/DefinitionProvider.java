/*
 * Reads an _niDefT element into a DefaultSettingsRequest of DeviceSettings entries. The parser
 * must start on the _niDefT start tag, whose own attributes may form a first entry. Events are
 * then pulled until the matching end tag; each i start tag builds settings, and they are added
 * when that i end tag is reached. Only CameraParamKey attributes that are present and not blank
 * are kept.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.CameraParamKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.DefaultSettingsRequest;
import com.sn.vhome.protocol.ni.DeviceSettings;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DefinitionProvider implements ElementParser {

	private DefaultSettingsRequest parseDefinition(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		DefaultSettingsRequest definition = new DefaultSettingsRequest();

		// parse
		boolean done = false;
		DeviceSettings defaultSettings = null;
		defaultSettings = parseDefinitionAttributes(parser);
		if (defaultSettings != null) {
			definition.addEntry(defaultSettings);
		}
		while (!done) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					defaultSettings = parseDefinitionAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// An i element without any known attribute leaves defaultSettings null, so its end
				// tag adds nothing.
				if ("i".equals(tag)) {
					if (defaultSettings != null) {
						definition.addEntry(defaultSettings);
					}
				} else if ("_niDefT".equals(tag)) {
					done = true;
				}
			}
		}

		return definition;
	}

	/**
	 * Reads only the current tag's attributes and returns null if none matched.
	 */
	private DeviceSettings parseDefinitionAttributes(XmlPullParser parser) {
		DeviceSettings device = new DeviceSettings();
		boolean parsed = false;
		for (CameraParamKey r : CameraParamKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				device.putSetting(r.getKey(), str);
				parsed = true;
			}
		}
		
		if (!parsed) {
			device = null;
		}
		
		return device;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		return parseDefinition(parser);
	}
}
