/*
 * Builds a DataContent from one element. It reads the cid and type attributes and the element's
 * text from the start tag the parser is already on, and it stops at the closing data tag.
 */
package com.sn.vhome.parse.iq;

import com.sn.vhome.xmpp.extension.DataContent;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataProvider implements b_2 {
	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		DataContent dtc = new DataContent();
		boolean done = false;
		while(!done)
		{
			// The current event is read before any advance, so the start tag the caller left the
			// parser on is the one consumed.
			int eventType = parser.getEventType();
			String elementName = parser.getName();
			String type = null;
			String cid = null;
			String content = null;
			
			if(eventType == XmlPullParser.START_TAG)
			{
				type = parser.getAttributeValue("", "type");
				cid = parser.getAttributeValue("", "cid");
				// nextText leaves the parser on the matching end tag, and the next pass checks
				// that end tag for the name data.
				content = parser.nextText();
				dtc.setCid(cid);
				dtc.setData(content);
				dtc.setMimeType(type);
				
			}
			else if(eventType == XmlPullParser.END_TAG)
			{
				if("data".equals(elementName))
				{
					done = true;
				}
			}
		}
		return dtc;
	}

}
