/*
 * Holds a ConfigIqProvider behind the ElementParser interface; parse reads no events from the
 * parser and always returns null.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;

import org.xmlpull.v1.XmlPullParser;

class ParserWrapper implements ElementParser {
	final ConfigIqProvider delegate;

	ParserWrapper(ConfigIqProvider delegate) {
		this.delegate = delegate;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) {
		return null;
	}
}
