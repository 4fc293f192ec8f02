package com.sn.vhome.iq;

import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Request, and its reply, to close a vote under the "nq:vote" namespace.
 */
public class VoteClose extends d {

	private ContentHolder contentHolder;

	public void setContentHolder(ContentHolder contentHolder) {
		this.contentHolder = contentHolder;
	}

	public ContentHolder getContentHolder() {
		return contentHolder;
	}

	@Override
	public String c() {
		StringWriter s = new StringWriter();
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(s);
			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:vote");
			if (contentHolder != null && contentHolder.getValue() != null) {
				xml.startTag(null, "close");
				xml.attribute(null, "vid", contentHolder.getValue());
				xml.endTag(null, "close");
			}
			xml.endTag(null, "q");
			xml.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return s.toString();
	}
}
