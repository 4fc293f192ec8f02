/*
 * Parses a profile IQ reply into a ProfileIq holding one Profile. The Profile is built from the
 * attributes of a profile element and stored when that element closes. Reading stops at the
 * closing q tag, and other elements are ignored.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.ProfileIq;
import com.sn.vhome.iq.Profile;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProfileIqParser implements IQProvider {

	private ProfileIq parseProfiles(final XmlPullParser parser)
			throws IOException, XmlPullParserException {
		ProfileIq profileIq = new ProfileIq();

		Profile profile = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equalsIgnoreCase("profile")) {
					String pub = parser.getAttributeValue("", "ph");
					String name = parser.getAttributeValue("", "nid");
					String nameA = parser.getAttributeValue("", "na");
					String mail = parser.getAttributeValue("", "mail");
					String avatarurl = parser.getAttributeValue("", "ava");
					// The constructor receives na, nid, ph, mail, ava in that order, which differs
					// from the order the attributes are read above.
					profile = new Profile(nameA, name, pub, mail, avatarurl);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase("q")) {
					done = true;
				} else if (parser.getName().equals("profile")) {
					// This end-tag check is case-sensitive, unlike the start-tag check; with
					// several profile elements each one overwrites the previous, so the last is
					// kept.
					profileIq.setProfile(profile);
				}
			}
		}
		return profileIq;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return this.parseProfiles(parser);
	}
}
