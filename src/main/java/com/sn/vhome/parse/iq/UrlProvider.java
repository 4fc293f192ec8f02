/*
 * Extracts the text of a url element into a UrlInfo, scanning from the current event until the
 * closing x tag.
 */
package com.sn.vhome.parse.iq;

import com.sn.vhome.xmpp.extension.UrlInfo;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UrlProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		UrlInfo urlInfo = new UrlInfo();
		boolean comp = false;
		while (!comp) {
			// The current event is examined before advancing, so a url start tag the caller left
			// the parser on is not skipped.
			int eventType = parser.getEventType();
			
			String elementName = parser.getName();
			if(eventType == XmlPullParser.START_TAG)
			{
				if(elementName.equals("url"))
				{
					urlInfo.setUrl(parser.nextText());
				}
			}
			else if(eventType == XmlPullParser.END_TAG)
			{
				if(elementName.equals("x"))
				{
					comp = true;
					break;
				}
			}
			// After nextText the parser is on url's end tag, and this call moves past it.
			parser.next();
		}
		return urlInfo;
	}
}
