// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.d;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Parses delayed delivery (urn:xmpp:delay); the stamp is an XEP-0082 date-time. */
public class b_2 implements org.jivesoftware.smack.d.b_2 {
	private static final String[] FORMATS = { "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyyMMdd'T'HH:mm:ss" };

	@Override
	public n a(XmlPullParser parser) throws IOException, XmlPullParserException {
		Date stamp = parseStamp(parser.getAttributeValue("", "stamp"));
		DelayInfo delay = new DelayInfo(stamp);
		delay.a(parser.getAttributeValue("", "from"));
		String reason = parser.nextText();
		delay.b(reason == null || reason.length() == 0 ? null : reason);
		return delay;
	}

	private static Date parseStamp(String stamp) {
		if (stamp != null) {
			for (String pattern : FORMATS) {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				format.setLenient(false);
				try {
					return format.parse(stamp);
				} catch (ParseException e) {
					// try the next form
				}
			}
		}
		return new Date();
	}
}
