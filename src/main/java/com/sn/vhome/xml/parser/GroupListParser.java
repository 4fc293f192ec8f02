/*
 * Reads a group list reply into a RosterIq by pulling parser events until the closing "q" tag.
 * Each "i" start tag builds a RosterItem2 from its attributes, and the matching end tag hands that
 * item to the RosterIq. A "gw" end tag also adds the current item when one is pending. The entry
 * point a only delegates to parseGroups, and the loop ends only at a "q" end tag.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.RosterIq;
import com.sn.vhome.iq.RosterItem2;

import java.io.IOException;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupListParser implements org.jivesoftware.smack.d.a_2 {

	@Override
	public d a(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
		
		return parseGroups(xmlPullParser);
	}
	
	/**
	 * Event codes 2 and 3 are the XmlPullParser START_TAG and END_TAG constants; text and other
	 * events fall through and are ignored.
	 */
	private RosterIq parseGroups(XmlPullParser parser) throws IOException, XmlPullParserException {
        RosterIq rosterIq = new RosterIq();
        boolean done = false;
        RosterItem2 rosterItem = null;
        while (!done) {
            int eventType = parser.next();
            if (eventType == 2) {
                if (parser.getName().equals("i")) {
                    // The "role" attribute is stored as the remark and "did" as the mobile. Avatar
                    // and mobile are set only when present, while subscription, datetime and
                    // remark are set even when the attribute is missing (null).
                    String dnid = parser.getAttributeValue("", "nid");
                    String nickname = parser.getAttributeValue("", "na");
                    String avatar = parser.getAttributeValue("", "ava");
                    String mobile = parser.getAttributeValue("", "did");
                    String remark = parser.getAttributeValue("", "role");
                    rosterItem = new RosterItem2(dnid, nickname);
                    if(avatar != null)
                        rosterItem.setAvatar(avatar);
                    if (mobile != null)
                        rosterItem.setMobile(mobile);
                    String sub = parser.getAttributeValue("", "sub");
                    rosterItem.setSubscription(sub);
                    String dt = parser.getAttributeValue("", "dt");
                    rosterItem.setDatetime(dt);
                    rosterItem.setRemark(remark);
                }
            } else if (eventType == 3) {
                // An item is added when either an "i" or a "gw" end tag is reached. Each built
                // item is added only once.
                if (parser.getName().equals("i")) {
                    rosterIq.addItem(rosterItem);
                    // Clearing the reference means a later "gw" end tag adds something only if
                    // another "i" start tag has been seen without its end tag.
                    rosterItem = null;
                }
            	else if (parser.getName().equals("gw")) {
                    if (rosterItem != null)
                        rosterIq.addItem(rosterItem);
                }
            	else if (parser.getName().equals("q")) {
                    done = true;
                }
            }
        }

        return rosterIq;
    }

}
