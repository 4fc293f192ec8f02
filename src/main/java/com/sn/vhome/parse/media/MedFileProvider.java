/*
 * Reads an _niMedFileT element into a FileRequest of MediaFileEntry objects. The parser must be on
 * the element's start tag, whose attributes may yield a first entry. Events are then pulled until
 * the _niMedFileT end tag; each i child is parsed at its start tag and added at its end tag.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.MediaFileKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.FileRequest;
import com.sn.vhome.protocol.ni.MediaFileEntry;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MedFileProvider implements ElementParser {

	private FileRequest parseMedFile(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		FileRequest fileList = new FileRequest();

		// parse
		boolean done = false;
		MediaFileEntry file = null;
		file = parseMedFileAttributes(parser);
		if (file != null) {
			fileList.addEntry(file);
		}
		while (!done) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					file = parseMedFileAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					// file still holds the last parsed entry. It is null if that i tag had no
					// MediaFileKey attribute, and then nothing is added.
					if (file != null) {
						fileList.addEntry(file);
					}
				} else if ("_niMedFileT".equals(tag)) {
					done = true;
				}
			}
		}

		return fileList;
	}

	/**
	 * Reads the current tag's attributes without advancing the parser.
	 */
	private MediaFileEntry parseMedFileAttributes(XmlPullParser parser) {
		MediaFileEntry file = new MediaFileEntry();
		boolean parsed = false;
		for (MediaFileKey r : MediaFileKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				file.putAttribute(r.getKey(), str);
				parsed = true;
			}
		}
		if (!parsed) {
			file = null;
		}
		return file;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		return parseMedFile(parser);
	}

}
