/*
 * Fills a NotificationIq from the child elements of a notification. The text of each known element
 * is read with nextText and stored through the matching setter, while unknown elements are
 * ignored. The "title" and "message" texts are passed through a_2.a and turned into a String
 * before they are stored. Reading stops at the "notification" end tag.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.NotificationIq;

import java.io.IOException;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationParser implements org.jivesoftware.smack.d.a_2 {

    @Override
    public d a(XmlPullParser parser) throws IOException, XmlPullParserException {
        NotificationIq notificationIq = new NotificationIq();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            // 2 and 3 are the XmlPullParser START_TAG and END_TAG constants. nextText leaves the
            // parser on the element's end tag, so no element's text is read twice.
            if (2 == eventType) {
                if ("id".equals(parser.getName())) {
                    notificationIq.setId(parser.nextText());
                } else if ("apiKey".equals(parser.getName())) {
                    notificationIq.setApiKey(parser.nextText());
                } else if ("command".equals(parser.getName())) {
                    notificationIq.setCommand(parser.nextText());
                } else if ("appName".equals(parser.getName())) {
                    notificationIq.setAppName(parser.nextText());
                } else if ("title".equals(parser.getName())) {
                    // A failure while converting the title is printed and leaves the title unset,
                    // so parsing goes on. The message conversion is not wrapped this way, so an
                    // exception there propagates out of a.
                    try {
                        notificationIq.setTitle(new String(org.jivesoftware.smack.g.a_2.a(parser.nextText())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("message".equals(parser.getName())) {
                    notificationIq.setMessage(new String(org.jivesoftware.smack.g.a_2.a(parser.nextText())));
                } else if ("uri".equals(parser.getName())) {
                    notificationIq.setUri(parser.nextText());
                } else if ("auto".equals(parser.getName())) {
                    notificationIq.setAuto(parser.nextText());
                } else if ("additional".equals(parser.getName())) {
                    notificationIq.setAdditional(parser.nextText());
                } else if ("hardware".equals(parser.getName())) {
                    notificationIq.setHardware(parser.nextText());
                } else if ("vcode".equals(parser.getName())) {
                    notificationIq.setVcode(parser.nextText());
                }
            } else if (3 == eventType) {
                if ("notification".equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return notificationIq;
    }
}
