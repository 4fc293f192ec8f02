/*
 * Builds a PanelXml from a container element and its i children using a pull parser positioned on
 * the container's start tag. readPanel turns the current tag's PanelField attributes into a
 * PanelItem. The container's item is added at once. Each i start tag then reads a new item, which
 * is added at its end tag, and the loop stops at the _shPanel end tag.
 */
package com.sn.vhome.xml.scene2;

import com.sn.vhome.panel.PanelField;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.scene.PanelItem;
import com.sn.vhome.xml.scene.PanelXml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PanelParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parsePanel(parser);
    }

    /**
     * Example: a container with no PanelField attributes and two i children that each carry one
     * gives two panels. The first read returns null and is skipped.
     */
    private PanelXml parsePanel(final XmlPullParser parser)
            throws IOException, XmlPullParserException {

        final PanelXml result = new PanelXml();
        PanelItem elementItem = readPanel(parser);
        if (elementItem != null) {
            result.addItem(elementItem);
        }

        boolean end = false;
        while (!end) {
            final int event = parser.next();
            // getName gives null on text events, so they fall through every check below.
            final String tag = parser.getName();

            if (event == XmlPullParser.START_TAG) {
                if ("i".equals(tag)) {
                    elementItem = readPanel(parser);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("i".equals(tag)) {
                    if (elementItem != null) {
                        result.addItem(elementItem);
                    }
                } else if ("_shPanel".equals(tag)) {
                    end = true;
                }
            }
        }

        return result;
    }

    /**
     * Only non-blank values are stored, and hasRecord follows them, so an element with no
     * PanelField attribute yields null and its i end tag adds nothing.
     */
    private PanelItem readPanel(final XmlPullParser parser) {
        final PanelItem item = new PanelItem();
        boolean hasRecord = false;

        for (final PanelField i : PanelField.values()) {
            String value = parser.getAttributeValue("", i.getValue());
            if (value != null && value.trim().length() != 0) {
                // the panel name is transmitted encoded and decoded here
                if (i == PanelField.shName) {
                    try {
                        // If this throws, the stack trace is printed and the attribute is kept in
                        // its received form.
                        value = new String(org.jivesoftware.smack.g.a_2.a(value));
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                item.setAttribute(i.getValue(), value);
                hasRecord = true;
            }
        }
        return hasRecord ? item : null;
    }
}
