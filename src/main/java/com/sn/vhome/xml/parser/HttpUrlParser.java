/*
 * Reads the "url" attribute of an "http" start tag (matched case-insensitively) into a new
 * SessionIq as its secondary value, and stops at the "open" end tag (matched exactly). If several
 * "http" tags occur, the last url wins; with none, the SessionIq is returned without it.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.SessionIq;

import java.io.IOException;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpUrlParser implements org.jivesoftware.smack.d.a_2 {

	@Override
	public d a(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
		SessionIq sessionIq = new SessionIq();
		boolean done = false;
		while (!done) {
            int eventType = xmlPullParser.next();
            if (eventType == 2) {
                if(xmlPullParser.getName().equalsIgnoreCase("http"))
                {
                    String url = xmlPullParser.getAttributeValue("", "url");
                    sessionIq.setSecondary(url);
                }
            } else if (eventType == 3) {
                if(xmlPullParser.getName().equals("open"))
                    done = true;
            }
        }
        return sessionIq;
	}
}
