/*
 * c builds the string through an XmlSerializer; the password goes in as element text, which the
 * serializer escapes.
 */
package com.sn.vhome.iq;

import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * The independent password under "nq:pwd": a get asks for it, a set sends it in &lt;pwd&gt;.
 */
public class PasswordInfo extends d {

	private String password;

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public String c() {
		StringWriter s = new StringWriter();
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(s);
			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:pwd");
			// Without a password the pwd child is left out entirely.
			if (password != null) {
				xml.startTag(null, "pwd");
				xml.text(password);
				xml.endTag(null, "pwd");
			}
			xml.endTag(null, "q");
			xml.endDocument();
		} catch (Exception e) {
			// Any serializer error prints the trace and yields null.
			e.printStackTrace();
			return null;
		}
		return s.toString();
	}
}
