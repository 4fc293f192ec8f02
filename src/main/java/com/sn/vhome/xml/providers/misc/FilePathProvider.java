/*
 * Copies the current element's a, Name and Path attributes into a ControlParams as command, option
 * and argument, without validation and without moving the parser; missing attributes become null.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.ControlParams;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class FilePathProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		ControlParams params = new ControlParams();
		
		String a = parser.getAttributeValue("", "a");
		String path = parser.getAttributeValue("", "Path");
		String name = parser.getAttributeValue("", "Name");
		
		params.setCommand(a);
		params.setOption(name);
		params.setArgument(path);
		
		return params;
	}

}
