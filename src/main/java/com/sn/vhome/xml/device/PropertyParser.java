/*
 * Copies the current element's attributes into a WebConfMessage, one lookup per WebKeyField
 * constant, without moving the parser.
 */
package com.sn.vhome.xml.device;

import com.sn.vhome.constants.WebKeyField;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.WebConfMessage;

import org.xmlpull.v1.XmlPullParser;

public class PropertyParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser) {
        return parseProperty(parser);
    }

    private WebConfMessage parseProperty(final XmlPullParser parser) {
        return readProperty(parser);
    }

    /**
     * Blank or absent attributes are not set. Because hasRecord is set on every loop pass, the
     * method returns null only when WebKeyField has no constants.
     */
    private WebConfMessage readProperty(final XmlPullParser parser) {
        final WebConfMessage item = new WebConfMessage();
        boolean hasRecord = false;

        for (final WebKeyField i : WebKeyField.values()) {
            final String value = parser.getAttributeValue("", i.getValue());
            if (value != null && value.trim().length() != 0) {
                item.setAttribute(i.getValue(), value);
            }
            hasRecord = true;
        }
        return hasRecord ? item : null;
    }
}
