/*
 * Reads sub-device items from a pull-parser stream into one SubDevRequest, and returns it through
 * parse(). The element the parser is on when called is read as the first item. Each later "i"
 * start tag is read by parseSubDevice and added at its end tag, until the "_swSubDevT" end tag.
 */
package com.sn.vhome.parse.ne500;

import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.protocol.sw.SubDevItem;
import com.sn.vhome.protocol.sw.SubDevRequest;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevT;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubDeviceParser implements ElementParser {

	private SubDevRequest parseSubDevices(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		SubDevRequest subDevices = new SubDevRequest();
		boolean inside_swSubDevT = false;
		// This reads attributes before the first next(), so the caller's current start tag counts
		// as an item when it has any SubDevT attribute.
		SubDevItem subDevItem = this.parseSubDevice(parser);
		if (subDevItem != null) {
			subDevices.addItem(subDevItem);
		}
		while (!inside_swSubDevT) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					// A null result keeps the end-tag step below from adding anything for this
					// element.
					subDevItem = this.parseSubDevice(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					if (subDevItem != null) {
						subDevices.addItem(subDevItem);
					}
				} else {
					if ("_swSubDevT".equals(tag)) {
						inside_swSubDevT = true;
						break;
					}
				}
			}
		}
		return subDevices;
	}

	private SubDevItem parseSubDevice(XmlPullParser parser) {
		SubDevItem subDevItem = new SubDevItem();
		boolean hasAttribute = false;
		// The three branches below convert swDeviceName, swSubKey and swPrivate with a_2.a. If
		// conversion throws, the raw value is kept.
		for (SubDevT key : SubDevT.values()) {
			String value = parser.getAttributeValue("", key.getKey());
			if (value != null && value.trim().length() != 0) {
				if (SubDevT.swDeviceName.equals(key)) {
					try {
						value = new String(org.jivesoftware.smack.g.a_2.a(value));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (SubDevT.swSubKey.equals(key)) {
					try {
						value = new String(org.jivesoftware.smack.g.a_2.a(value));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (SubDevT.swPrivate.equals(key)) {
					try {
						value = new String(org.jivesoftware.smack.g.a_2.a(value));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				subDevItem.putAttribute(key.getKey(), value);
				hasAttribute = true;
			}
		}
		// The item is null only when every SubDevT attribute is absent or blank.
		return hasAttribute ? subDevItem : null;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		return this.parseSubDevices(parser);
	}
}
