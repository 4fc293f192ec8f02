/*
 * Reads the text of a "pwd" element into a new PasswordInfo and stops at the "q" end tag, matching
 * both names case-insensitively. a only delegates to parsePassword. If several "pwd" elements
 * occur the last one wins, and with none the password stays unset.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.PasswordInfo;

import java.io.IOException;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PasswordParser implements org.jivesoftware.smack.d.a_2 {

    private PasswordInfo parsePassword(XmlPullParser parser) throws IOException, XmlPullParserException {
        PasswordInfo passwordInfo = new PasswordInfo();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == 2) {
                if(parser.getName().equalsIgnoreCase("pwd"))
                {
                    String pwd = parser.nextText();
                    passwordInfo.setPassword(pwd);
                }
            } else if (eventType == 3) {
                if(parser.getName().equalsIgnoreCase("q"))
                    done = true;
            }
        }
        return passwordInfo;
    }

    @Override
    public d a(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parsePassword(parser);
    }
}
