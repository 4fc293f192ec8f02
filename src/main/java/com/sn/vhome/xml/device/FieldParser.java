/*
 * Copies the current element's attributes into a WlConfMessage, one lookup per WirelessKey
 * constant, and leaves the parser where it is.
 */
package com.sn.vhome.xml.device;

import com.sn.vhome.constants.WirelessKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.WlConfMessage;

import org.xmlpull.v1.XmlPullParser;

public class FieldParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser) {
        return parseField(parser);
    }

    private WlConfMessage parseField(final XmlPullParser parser) {
        return readField(parser);
    }

    /**
     * Absent or blank attributes stay unset. hasRecord becomes true on each pass, so null is
     * returned only if WirelessKey is empty.
     */
    private WlConfMessage readField(final XmlPullParser parser) {
        final WlConfMessage item = new WlConfMessage();
        boolean hasRecord = false;

        for (final WirelessKey i : WirelessKey.values()) {
            final String value = parser.getAttributeValue("", i.getValue());
            if (value != null && value.trim().length() != 0) {
                item.setAttribute(i.getValue(), value);
            }
            hasRecord = true;
        }
        return hasRecord ? item : null;
    }

}
