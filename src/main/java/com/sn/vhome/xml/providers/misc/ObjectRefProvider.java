/*
 * Reads the obj and sid attributes of the current element into a PreviewQuery as its object and
 * URI, unchecked, and leaves the parser where it is.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.PreviewQuery;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class ObjectRefProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		PreviewQuery query = new PreviewQuery();
		String channel = parser.getAttributeValue("", "obj");
		String url = parser.getAttributeValue("", "sid");
		
		query.setObject(channel);
		query.setUri(url);
		
		return query;
	}

}
