/*
 * Builds a VCard from a vCard reply and collects its photo into a Thumbnail. A "PHOTO" start tag
 * creates the thumbnail, the "TYPE" and "BINVAL" texts fill its path and encoded data, and the
 * "PHOTO" end tag attaches it to the card. Parsing stops at the "vCard" end tag, and tag names are
 * matched case-sensitively. a only delegates to parseVCard.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.Thumbnail;
import com.sn.vhome.iq.VCard;

import java.io.IOException;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VCardParser implements org.jivesoftware.smack.d.a_2 {

	@Override
	public d a(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
		
		return parseVCard(xmlPullParser);
	}
	
	private VCard parseVCard(XmlPullParser parser) throws IOException, XmlPullParserException {
        VCard vCard = new VCard();
        vCard.a(vCard.x());
        boolean done = false;
        Thumbnail thumbnail = null;
        while (!done) {
            int eventType = parser.next();
            if (eventType == 2) {
                if (parser.getName().equals("PHOTO")) {
                    thumbnail = new Thumbnail();
                }
                else if (parser.getName().equals("TYPE")) {
                	// TYPE and BINVAL are expected inside PHOTO, because thumbnail stays null
                	// until a PHOTO start tag has been seen.
                	thumbnail.setPath(parser.nextText());
                }
                else if (parser.getName().equals("BINVAL")) {
                	thumbnail.setEncoded(parser.nextText());
                }
            } else if (eventType == 3) {
                if (parser.getName().equals("vCard")) {
                    done = true;
                }
                else if (parser.getName().equals("PHOTO")) {
                	vCard.setThumbnail(thumbnail);
                }
            }
        }

        return vCard;
    }

}
