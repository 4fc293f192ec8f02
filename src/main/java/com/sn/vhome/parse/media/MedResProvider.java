/*
 * Collects MediaEntry objects into a ResultRequest from an _niMedResT element, beginning on its
 * start tag. The root tag's attributes may form a first entry. After that, every i child is parsed
 * at its start tag and added at its end tag, and the loop stops at the _niMedResT end tag.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.MediaStatKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.MediaEntry;
import com.sn.vhome.protocol.ni.ResultRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MedResProvider implements ElementParser {

	private ResultRequest parseMedRes(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		ResultRequest medRes = new ResultRequest();

		// parse
		boolean done = false;
		MediaEntry mediaEntry = null;
		mediaEntry = parseMedResAttributes(parser);
		if (mediaEntry != null) {
			medRes.addEntry(mediaEntry);
		}
		while (!done) {
			int eventType = parser.next();
			// getName is read for every event but only compared on start and end tags.
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					mediaEntry = parseMedResAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					if (mediaEntry != null) {
						medRes.addEntry(mediaEntry);
					}
				} else if ("_niMedResT".equals(tag)) {
					done = true;
				}
			}
		}

		return medRes;
	}

	/**
	 * Copies every MediaStatKey attribute that is present and not blank. Returns null when none
	 * is, so children without known attributes are dropped.
	 */
	private MediaEntry parseMedResAttributes(XmlPullParser parser) {
		MediaEntry mediaEntry = new MediaEntry();
		boolean parsed = false;
		for (MediaStatKey r : MediaStatKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				mediaEntry.putAttribute(r.getKey(), str);
				parsed = true;
			}
		}
		if (!parsed) {
			mediaEntry = null;
		}
		return mediaEntry;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		return parseMedRes(parser);
	}
}
