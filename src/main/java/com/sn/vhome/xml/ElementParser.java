/*
 * Contract for building an XmlElement from an XmlPullParser; I/O and pull-parser errors propagate
 * to the caller.
 */
package com.sn.vhome.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface ElementParser {
	public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
