package com.sn.vhome.connection.iq;

import com.sn.vhome.iq.IdHolder;

import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Request to delete one vote under the "nq:vote" namespace.
 */
public class VoteDeleteIq extends d {

	private IdHolder idHolder;

	public void setIdHolder(IdHolder idHolder) {
		this.idHolder = idHolder;
	}

	@Override
	public String c() {
		StringWriter s = new StringWriter();
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(s);
			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:vote");
			if (idHolder != null && idHolder.getValue() != null) {
				xml.startTag(null, "delete");
				xml.attribute(null, "vid", idHolder.getValue());
				xml.endTag(null, "delete");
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
