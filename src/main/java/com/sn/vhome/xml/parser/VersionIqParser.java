/*
 * Parses a version IQ reply into a VersionIq carrying one VersionDetail. That detail is filled
 * from the text of the version, uri, desc, title and auto child elements and is attached when q
 * closes.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.VersionIq;
import com.sn.vhome.iq.VersionDetail;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionIqParser implements IQProvider {

	private VersionIq parseVersion(XmlPullParser parser) throws IOException,
	XmlPullParserException {
		VersionIq versionIq = new VersionIq();
		VersionDetail versionDetail = new VersionDetail();
		boolean flag = false;
		while (!flag) {
			int evType = parser.next();

			if (evType == XmlPullParser.START_TAG) {
				// Blank or missing text is skipped, keeping the previous value. version maps to
				// valueThree, uri to valueOne and desc to valueFour, all trimmed. title maps to
				// valueTwo and auto to valueFive untrimmed, so " Beta " stays " Beta ".
				String text = "";
				if (parser.getName().equalsIgnoreCase("version")) {
					text = parser.nextText();
					if (text != null && text.trim().length() != 0) {
						versionDetail.setValueThree(text.trim());
					}
				} else if (parser.getName().equalsIgnoreCase("uri")) {
					text = parser.nextText();
					if (text != null && text.trim().length() != 0) {
						versionDetail.setValueOne(text.trim());
					}
				} else if (parser.getName().equalsIgnoreCase("desc")) {
					text = parser.nextText();
					if (text != null && text.trim().length() != 0) {
						versionDetail.setValueFour(text.trim());
					}
				} else if (parser.getName().equalsIgnoreCase("title")) {
					text = parser.nextText();
					if (text != null && text.trim().length() != 0) {
						versionDetail.setValueTwo(text);
					}
				} else if (parser.getName().equalsIgnoreCase("auto")) {
					text = parser.nextText();
					if (text != null && text.trim().length() != 0) {
						versionDetail.setValueFive(text);
					}
				}

			} else if (evType == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase("q")) {
					flag = true;
					// The detail is attached here unconditionally, so the IQ carries a
					// VersionDetail even when no child element matched.
					versionIq.setVersionDetail(versionDetail);
				}
			}
		}
		return versionIq;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
	XmlPullParserException {
		return parseVersion(parser);
	}

}
