/*
 * Collects CalendarEntry objects into a CalendarRequest from an _niMedCalT element. Events are
 * pulled until the _niMedCalT end tag. Each i start tag is parsed into an entry, which is added
 * when that i end tag follows. Only CalendarKey attributes that are present and not blank are
 * stored.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.CalendarKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.CalendarEntry;
import com.sn.vhome.protocol.ni.CalendarRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MedCalProvider implements ElementParser {

	private CalendarRequest parseMedCal(XmlPullParser parser) throws IOException, XmlPullParserException {
		CalendarRequest medCal = new CalendarRequest();

		// parse
		boolean done = false;
		CalendarEntry calendarEntry = null;
		// Unlike the other providers here, this one does not read the root tag's own attributes,
		// so only i children produce entries.
		while (!done) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					calendarEntry = parseMedCalAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					if (calendarEntry != null) {
						medCal.addEntry(calendarEntry);
					}
				} else if ("_niMedCalT".equals(tag)) {
					done = true;
				}
			}
		}

		return medCal;
	}

	private CalendarEntry parseMedCalAttributes(XmlPullParser parser) {
		CalendarEntry calendarEntry = new CalendarEntry();
		boolean parsed = false;
		for (CalendarKey r : CalendarKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				calendarEntry.putAttribute(r.getKey(), str);
				parsed = true;
			}
		}
		// An i tag with no known attribute gives null and is skipped at its end tag.
		if (!parsed) {
			calendarEntry = null;
		}
		return calendarEntry;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseMedCal(parser);
	}
}
