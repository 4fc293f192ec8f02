/*
 * Reads a media file list. Header attributes of the current element go into a ChannelList, then
 * the parser walks forward collecting each i child's Mid until the end tag _niMedFileT. The header
 * must be read first, because parser.next() moves off the start element.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.ChannelList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MediaFileListProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		ChannelList channelList = new ChannelList();
		
		String name = parser.getAttributeValue("", "a");
		String id = parser.getAttributeValue("", "Did");
		String owner = parser.getAttributeValue("", "Name");
		String type = parser.getAttributeValue("", "op");
		String desc = parser.getAttributeValue("", "MType");
		String title = parser.getAttributeValue("", "Days");
		
		List<String> chnList = new ArrayList<String>();
		boolean done = false;
		String mid = null;
		
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();

			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(elementName)) {
					// mid keeps the last Mid read and is added when the matching i closes.
					mid = parser.getAttributeValue("", "Mid");
				}				
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(elementName)) {
					// An absent, blank or "null" Mid is dropped, so Mid="7" adds "7" while
					// Mid="null" adds nothing.
					if (mid != null && !mid.equals("null") && mid.trim().length() > 0) {
						chnList.add(mid);
					}
				} else if ("_niMedFileT".equals(elementName)) {
					done = true;
				}
			} 
		}

		channelList.setName(name);
		channelList.setId(id);
		channelList.setType(type);
		channelList.setDescription(desc);
		channelList.setOwner(owner);
		channelList.setChannels(chnList);
		
		// Days is stored as the title only when it is non-blank.
		if (title != null && title.trim().length() > 0)
			channelList.setTitle(title);
		
		return channelList;
	}

}
