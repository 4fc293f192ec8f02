/*
 * Builds an IpcStatusRequest of IpcEntry objects from an _niIPCStT element, starting on its start
 * tag. The root tag's attributes may form a first entry. Each i child is parsed at its start tag
 * and added at its end tag, until _niIPCStT closes. Each entry merges two key sets, StatusKey and
 * DeviceInfoKey, read from the same tag.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.device.http.DeviceInfoKey;
import com.sn.vhome.device.http.StatusKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.IpcEntry;
import com.sn.vhome.protocol.ni.IpcStatusRequest;

import java.io.IOException;

import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IpcStatProvider implements ElementParser {

	private IpcStatusRequest parseIpcStat(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		IpcStatusRequest ipcStat = new IpcStatusRequest();

		// parse
		boolean done = false;
		IpcEntry ipc = null;
		ipc = parseIpcStatAttributes(parser);
		if (ipc != null) {
			ipcStat.addEntry(ipc);
		}
		while (!done) {
			int eventType = parser.next();
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					ipc = parseIpcStatAttributes(parser);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(tag)) {
					if (ipc != null) {
						ipcStat.addEntry(ipc);
					}
				} else if ("_niIPCStT".equals(tag)) {
					done = true;
				}
			}
		}

		return ipcStat;
	}

	private IpcEntry parseIpcStatAttributes(XmlPullParser parser) {
		IpcEntry ipc = new IpcEntry();
		// status
		boolean parsed = false;
		for (StatusKey r : StatusKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				ipc.putAttribute(r.getKey(), str);
				parsed = true;
			}
		}
		
		//info
		for (DeviceInfoKey r : DeviceInfoKey.values()) {
			String str = parser.getAttributeValue("", r.getKey());
			if (str != null && str.trim().length() != 0) {
				if(r == DeviceInfoKey.niNewdescription) {
					// The niNewdescription value goes through a_2.a, and the returned bytes become
					// a String in the platform default charset; if that throws, the raw attribute
					// text is kept.
					try {
						str = new String(a_2.a(str));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}			
				ipc.putAttribute(r.getKey(), str);
				parsed = true;
			}
		}		
		if (!parsed) {
			ipc = null;
		}
		return ipc;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseIpcStat(parser);
	}
}
