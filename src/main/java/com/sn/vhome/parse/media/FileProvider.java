/*
 * Collects FileEntry objects into a FileListRequest from an _niFileT element. The parser starts on
 * that element's start tag, and its attributes may give a first entry. After that, each nested i
 * start tag is parsed into an entry, which is added at the matching i end tag, until the _niFileT
 * end tag stops the loop.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.FileKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.FileEntry;
import com.sn.vhome.protocol.ni.FileListRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileProvider implements ElementParser {

	private FileListRequest parseFile(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		FileListRequest fileList = new FileListRequest();

		// parse
		boolean done = false;
		FileEntry file = null;
		// The root tag may itself carry the attributes of one file, so it is tried before any
		// child.
		file = parseFileAttributes(parser);
		if (file != null) {
			fileList.addEntry(file);
		}
		while (!done) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					file = parseFileAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					if (file != null) {
						fileList.addEntry(file);
					}
				} else if ("_niFileT".equals(tag)) {
					done = true;
				}
			}
		}

		return fileList;
	}

	/**
	 * Sets each FileKey attribute that is present and not blank; returns null when none is.
	 */
	private FileEntry parseFileAttributes(XmlPullParser parser) {
		FileEntry file = new FileEntry();
		boolean parsed = false;
		for (FileKey r : FileKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				file.setAttribute(r.getKey(), str);
				parsed = true;
			}
		}
		if (!parsed) {
			file = null;
		}
		return file;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseFile(parser);
	}

}
