/*
 * c sends the close request through vidQuery. VoteDeleteIq and VoteDetail2 call the same helper
 * with delete and detail, so the three requests differ only in the element name and in where the
 * vid comes from.
 */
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

	@Override
	public String c() {
		// With no holder the vid is null and the q goes out empty.
		return vidQuery("close", contentHolder != null ? contentHolder.getValue() : null);
	}

	/**
	 * The "nq:vote" request that names one vote: {@code <q xmlns='nq:vote'><element vid=.../></q>},
	 * an empty q when vid is null. Close, detail and delete all send this form.
	 */
	public static String vidQuery(String element, String vid) {
		StringWriter s = new StringWriter();
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(s);
			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:vote");
			// A null vid leaves the element out instead of writing it without a vid.
			if (vid != null) {
				xml.startTag(null, element);
				xml.attribute(null, "vid", vid);
				xml.endTag(null, element);
			}
			xml.endTag(null, "q");
			xml.endDocument();
		} catch (Exception e) {
			// Serializer errors print the trace and return null.
			e.printStackTrace();
			return null;
		}
		return s.toString();
	}
}
