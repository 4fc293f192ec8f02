/*
 * Maps the FolderKey attributes of the parser's current start tag into a FolderRequest, keeping
 * only values that are present and not blank; the parser is not advanced.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.FolderKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.FolderRequest;

import org.xmlpull.v1.XmlPullParser;

public class ItemProvider implements ElementParser {

	private FolderRequest parseItem(XmlPullParser parser) {
		return parseItemAttributes(parser);
	}

	private FolderRequest parseItemAttributes(XmlPullParser parser) {
		FolderRequest folder = new FolderRequest();
		boolean parsed = false;
		for (FolderKey r : FolderKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				folder.putAttribute(r.getKey(), str);
				parsed = true;
			}
		}
		// When no FolderKey attribute matched, the result is null rather than an empty
		// FolderRequest.
		if (!parsed) {
			folder = null;
		}
		return folder;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) {
		return parseItem(parser);
	}

}
