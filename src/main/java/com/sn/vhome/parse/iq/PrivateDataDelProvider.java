/*
 * Parses a private-data deletion element into a GroupMessageExtension. The unid, dnid, resid and a
 * attributes of the current element are stored first. Each i child then adds one MessageEntry
 * carrying only its obj attribute, and the list is set on the extension when the closing
 * _privatedata_del tag arrives.
 */
package com.sn.vhome.parse.iq;

import com.sn.vhome.xmpp.extension.GroupMessageExtension;
import com.sn.vhome.xmpp.extension.MessageEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PrivateDataDelProvider implements b_2{

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// The attribute reads below come before any next() call, so the parser must already sit on
		// the element's start tag.
		GroupMessageExtension mextension = new GroupMessageExtension();
					
		//解析属性
		String unid = parser.getAttributeValue("", "unid");
		String dnid = parser.getAttributeValue("", "dnid");
		String resid = parser.getAttributeValue("", "resid");
		String _a = parser.getAttributeValue("", "a");
		mextension.setUnid(unid);
		mextension.setDnid(dnid);
		mextension.setResid(resid);
		mextension.setAttr(_a);
		
		boolean done = false;
		
		List<MessageEntry> messages = new ArrayList<MessageEntry>();
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				// Duplicate obj values are kept as separate entries, in document order.
				if("i".equals(elementName)){
					MessageEntry entry = new MessageEntry();
					String obj = parser.getAttributeValue("", "obj");
					entry.setObj(obj);
					messages.add(entry);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// The list is handed over only at this closing tag, after every i child has been
				// added.
				if ("_privatedata_del".equals(elementName)) {
					mextension.setEntries(messages);
					done = true;
				}
			}
		}
		
		return mextension;
	}
}
