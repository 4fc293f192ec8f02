/*
 * Assembles a GroupInfo from child elements whose text becomes its fields, reading up to the
 * closing e tag. A PHOTO element opens a PhotoData that collects the TYPE and BINVAL texts, and
 * that PhotoData is attached only when PHOTO closes. Names are matched case-sensitively, so TYPE
 * fills the photo while type fills the group.
 */
package com.sn.vhome.parse.iq;

import com.sn.vhome.xmpp.extension.GroupInfo;
import com.sn.vhome.xmpp.extension.PhotoData;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PhotoInfoProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		GroupInfo groupInfo = new GroupInfo();
		// Stays null until a PHOTO start tag is seen, so any TYPE or BINVAL that comes before it
		// is skipped.
		PhotoData photoData = null;
		boolean done = false;
		while(!done)
		{
			int eventType = parser.next();
			String elementName = parser.getName();
			if(eventType == XmlPullParser.START_TAG)
			{
				if("nid".equals(elementName))
				{
					// Each nextText call moves the parser to that child's end tag, and the next
					// loop pass advances past it.
					groupInfo.setNid(parser.nextText());
				}
				else if("PHOTO".equals(elementName))
				{
					photoData = new PhotoData();
				}
				else if("TYPE".equals(elementName))
				{
					if(photoData != null)
					{
						photoData.setType(parser.nextText());
					}
				}
				else if("BINVAL".equals(elementName))
				{
					if(photoData != null)
					{
						photoData.setBinval(parser.nextText());
					}
				}
				else if("name".equals(elementName))
				{
					groupInfo.setName(parser.nextText());
				}
				else if("type".equals(elementName))
				{
					groupInfo.setType(parser.nextText());
				}
				else if("desc".equals(elementName))
				{
					groupInfo.setDesc(parser.nextText());
				}
				else if("invite".equals(elementName))
				{
					groupInfo.setInvite(parser.nextText());
				}
				else if("dt".equals(elementName))
				{
					groupInfo.setDt(parser.nextText());	
				}
				
			}
			else if(eventType == XmlPullParser.END_TAG)
			{
				if("e".equals(elementName))
				{
					done = true;
				}
				else if("PHOTO".equals(elementName))
				{
					// If PHOTO occurs twice, the second PhotoData replaces the first.
					groupInfo.setPhoto(photoData);
				}
			}
		}
		return groupInfo;
	}
}
