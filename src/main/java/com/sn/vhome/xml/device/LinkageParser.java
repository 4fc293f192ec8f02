/*
 * Builds a LinkageTMessage from a container element and its i children using a pull parser. The
 * parser must start on the container's start tag, whose own attributes form the first item. The
 * loop then reads a new item at each i start tag and adds it at the matching i end tag, until the
 * _swLinkageT end tag. The parser is left on that end tag.
 */
package com.sn.vhome.xml.device;

import com.sn.vhome.constants.LinkageKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.LinkageItem;
import com.sn.vhome.xmlmodel.LinkageTMessage;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LinkageParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseLinkage(parser);
    }

    /**
     * Example: a container with one matching attribute and two i children that each carry one
     * gives three links. The first is added at once, and one more is added at each i end tag.
     */
    private LinkageTMessage parseLinkage(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        final LinkageTMessage result = new LinkageTMessage();
        LinkageItem singleLinkage = readLinkage(parser);
        if (singleLinkage != null) {
            result.addLinks(singleLinkage);
        }

        boolean end = false;
        while (!end) {
            final int ev = parser.next();
            // getName returns null for text and other non-tag events, so the comparisons below
            // just fail for them.
            final String tag = parser.getName();
            if (ev == XmlPullParser.START_TAG) {
                if ("i".equals(tag)) {
                    singleLinkage = readLinkage(parser);
                }
            } else if (ev == XmlPullParser.END_TAG) {
                if ("i".equals(tag)) {
                    if (singleLinkage != null) {
                        result.addLinks(singleLinkage);
                    }
                } else if ("_swLinkageT".equals(tag)) {
                    end = true;
                }
            }
        }

        return result;
    }

    /**
     * hasRecord is set only when a value is stored, so an element with none of the LinkageKey
     * attributes yields null, and its i end tag then adds nothing. Each item is built on a new
     * LinkageTMessage of its own, not on the one being filled.
     */
    private LinkageItem readLinkage(final XmlPullParser parser) {
        final LinkageItem item = new LinkageItem(new LinkageTMessage());

        boolean hasRecord = false;

        for (final LinkageKey i : LinkageKey.values()) {
            final String value = parser.getAttributeValue("", i.getValue());
            if (value != null && value.trim().length() != 0) {
                item.setAttribute(i.getValue(), value);
                hasRecord = true;
            }
        }

        return hasRecord ? item : null;
    }
}
