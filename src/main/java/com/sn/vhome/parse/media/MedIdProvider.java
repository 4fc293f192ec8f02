/*
 * Parses an _niMedIdT element into an IdRequest. The request's id comes from the root's day
 * attribute, and its entries come from i children. Each child's niLine value becomes a TimeSegment
 * through parseIndexEntry. That segment is added as a record at the child's start tag, while the
 * entry itself is added at its end tag.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.IndexKey;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.IdEntry;
import com.sn.vhome.protocol.ni.IdRequest;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MedIdProvider implements ElementParser {

	/**
	 * Holds the request under construction: parseMedId sets it and parseMedIdAttributes adds
	 * records to it. The latter therefore works only inside a parse call, and an instance handles
	 * one parse at a time.
	 */
	IdRequest table;

	/**
	 * Splits a comma-separated line. Field 0 is the start time and field 5, if present, the end
	 * time; otherwise the end equals the start. Field 2 is a long id type. Field 1 picks the last
	 * constructor argument, ignoring case: 1 for r, 0 for e, 2 for re or er; any other marker
	 * gives null. For "t0,e,5" the segment has start and end from t0, id type 5, and final
	 * argument 0.
	 */
	public static TimeSegment parseIndexEntry(String line) {
		String[] es = line.split(",");
		TimeSegment seg = null;

		long TS = 0;
		long TE = 0;
		if (es.length >= 2 && es[1] != null) {
			TS = TextHelper.parseTimeToSeconds(es[0]);
			if (es.length > 5) {
				TE = TextHelper.parseTimeToSeconds(es[5]);
			} else {
				TE = TS;
			}

			// get from R
			if (es[1].equalsIgnoreCase("r")) {
				// A line with only two fields, or a non-numeric third field, throws here; the
				// exception is caught and seg stays null.
				try {
					long idType = Long.valueOf(es[2]);
					seg = new TimeSegment(TS, idType, line, es[0], TE, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// get from E
			else if (es[1].equalsIgnoreCase("e")) {
				try {
					long idType = Long.valueOf(es[2]);
					seg = new TimeSegment(TS, idType, line, es[0], TE, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// get from RE
			else if (es[1].equalsIgnoreCase("re") || es[1].equalsIgnoreCase("er")) {
				try {
					long idType = Long.valueOf(es[2]);
					seg = new TimeSegment(TS, idType, line, es[0], TE, 2);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} else {
			LogUtils.debug("NiMediaIndexTableIQProvider", "Unknow Value = " + line);
		}

		return seg;
	}

	private IdRequest parseMedId(XmlPullParser parser) throws IOException, XmlPullParserException {
		table = new IdRequest();

		// parse
		boolean done = false;
		IdEntry entry = null;

		// attribute day
		String str = parser.getAttributeValue("", IndexKey.niDay.getKey());
		if (str != null && str.trim().length() > 0) {
			table.setId(str);
		}

		while (!done) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					entry = parseMedIdAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					if (entry != null) {
						table.addEntry(entry);
					}
				} else if ("_niMedIdT".equals(tag)) {
					done = true;
				}
			}
		}

		return table;
	}

	private IdEntry parseMedIdAttributes(XmlPullParser parser) {
		IdEntry entry = new IdEntry();
		boolean parsed = false;
		try {
			for (IndexKey r : IndexKey.values()) {
				String str = parser.getAttributeValue("", r.getKey());
				if (str != null && str.trim().length() != 0) {
					entry.putAttribute(r.getKey(), str);

					// a record of index table; the entry only counts once a line yields a segment
					if (r == IndexKey.niLine) {
						TimeSegment seg = parseIndexEntry(str);
						if (seg != null) {
							parsed = true;
							table.addRecord(seg);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (!parsed) {
			entry = null;
		}
		return entry;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseMedId(parser);
	}
}
