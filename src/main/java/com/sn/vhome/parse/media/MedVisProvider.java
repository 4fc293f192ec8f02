/*
 * Reads an _niMedVisT element into a VisitRequest of VisitEntry objects. The parser starts on the
 * element's start tag, and the root attributes may give a first entry. Each i child is then parsed
 * when it opens and added when it closes, until _niMedVisT closes and ends the loop.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.MediaEntryKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.VisitEntry;
import com.sn.vhome.protocol.ni.VisitRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MedVisProvider implements ElementParser {

	private VisitRequest parseMedVis(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		VisitRequest medVis = new VisitRequest();

		// parse
		boolean done = false;
		VisitEntry mediaEntry = null;
		// The root tag counts as a possible entry of its own, so a reply with no i children can
		// still carry one entry.
		mediaEntry = parseMedVisAttributes(parser);
		if (mediaEntry != null) {
			medVis.addEntry(mediaEntry);
		}
		while (!done) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					mediaEntry = parseMedVisAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					if (mediaEntry != null) {
						medVis.addEntry(mediaEntry);
					}
				} else if ("_niMedVisT".equals(tag)) {
					done = true;
				}
			}
		}

		return medVis;
	}

	/**
	 * Stores MediaEntryKey attributes that are present and not blank; returns null if there are
	 * none.
	 */
	private VisitEntry parseMedVisAttributes(XmlPullParser parser) {
		VisitEntry mediaEntry = new VisitEntry();
		boolean parsed = false;
		for (MediaEntryKey r : MediaEntryKey.values()) {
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
		return parseMedVis(parser);
	}
}
