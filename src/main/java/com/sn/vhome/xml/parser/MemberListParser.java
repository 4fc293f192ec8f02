/*
 * Reads a member list reply into a MemberList. Each "i" start tag becomes a RosterItem built from
 * its role, with the "nid" value stored as its name and the nickname and avatar hash set when
 * present. The matching "i" end tag adds the item to the list. An "error" start tag is passed to
 * o.h, and the result is given to memberList.a. The loop stops at the "q" end tag, and a only
 * delegates to parseMembers.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.MemberList;
import com.sn.vhome.iq.RosterItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.g.o;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemberListParser implements org.jivesoftware.smack.d.a_2 {

	@Override
	public d a(XmlPullParser xmlPullParser) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
		
		return parseMembers(xmlPullParser);
	}
	
	private MemberList parseMembers(XmlPullParser parser) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
        MemberList memberList = new MemberList();
        boolean done = false;
        RosterItem rosterItem = null;
        while (!done) {
            int eventType = parser.next();
            if (eventType == 2) {
            	if (parser.getName().equals("i")) {
                    String role = parser.getAttributeValue("", "role");
                    String dnid = parser.getAttributeValue("", "nid");
                    String nickname = parser.getAttributeValue("", "na");
                    String avatar = parser.getAttributeValue("", "ava");
                    rosterItem = new RosterItem(role);
                    rosterItem.setName(dnid);
                    if (nickname != null)
                        rosterItem.setNickname(nickname);
                    if (avatar != null)
                        rosterItem.setAvatarHash(avatar);
                }
            	else if (parser.getName().equals("error")) {
              		memberList.a(o.h(parser));
               	}

            } else if (eventType == 3) {
            	if (parser.getName().equals("q")) {
                    done = true;
                }
            	else if (parser.getName().equals("i")) {
                    // Each "i" end tag adds whatever item the most recent "i" start tag built; the
                    // reference is not cleared afterwards.
                    memberList.addItem(rosterItem);
                }
            }
        }

        return memberList;
    }

}
