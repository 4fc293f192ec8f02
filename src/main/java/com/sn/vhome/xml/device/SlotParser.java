/*
 * Gathers slot entries into a SlotTMessage while the pull parser moves from a container start tag
 * to the _swSlotT end tag. readItem copies the current tag's SlotKey attributes into a SlotItem
 * tied to the shared result. parseSlot calls it on the container tag and again at each i start
 * tag, and adds the latest item at each i end tag.
 */
package com.sn.vhome.xml.device;

import com.sn.vhome.constants.SlotKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.SlotItem;
import com.sn.vhome.xmlmodel.SlotTMessage;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SlotParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseSlot(parser);
    }

    /**
     * The length check does not trim, so whitespace-only values are stored, and getAttributeValue
     * runs up to three times per key. hasRecord turns true on every pass, so an i element with no
     * attributes still yields a SlotItem that its end tag adds.
     */
    private SlotItem readItem(final SlotTMessage root,
                              final XmlPullParser parser) {

        final SlotItem slot = new SlotItem(root);

        boolean hasRecord = false;
        for (final SlotKey key : SlotKey.values()) {
            if (parser.getAttributeValue("", key.getValue()) != null
                && parser.getAttributeValue("", key.getValue()).length() != 0) {
                slot.setAttribute(key.getValue(),
                        parser.getAttributeValue("", key.getValue()));
            }
            hasRecord = true;
        }
        return hasRecord ? slot : null;

    }

    /**
     * Example: a container with two i children gives two slots, because the first i start tag
     * replaces the container's item before any end tag can add it. A container with no i children
     * gives an empty SlotTMessage.
     */
    private SlotTMessage parseSlot(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        final SlotTMessage result = new SlotTMessage();
        // the item read from the opening tag is only added once an "i" end tag follows
        SlotItem singleSlot = readItem(result, parser);

        boolean end = false;
        while (!end) {
            final int event = parser.next();
            // getName is null for text events, so those never match a tag name below.
            final String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("i".equals(tag)) {
                    singleSlot = readItem(result, parser);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("i".equals(tag)) {
                    if (singleSlot != null) {
                        result.addSlot(singleSlot);
                    }
                } else if ("_swSlotT".equals(tag)) {
                    end = true;
                }
            }
        }

        return result;

    }

}
