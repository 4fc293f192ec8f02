/*
 * Builds a SceneSubXml from a container element and its i children as the pull parser moves from
 * the container's start tag to the _shSceneSub end tag. readSceneSub turns the current tag's
 * SceneEntryField attributes into a SceneSubItem. The container's item is added first, then each i
 * contributes the item read at its start tag once its end tag arrives.
 */
package com.sn.vhome.xml.scene2;

import com.sn.vhome.panel.SceneEntryField;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.scene.SceneSubItem;
import com.sn.vhome.xml.scene.SceneSubXml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SceneSubParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseSceneSub(parser);
    }

    /**
     * Example: a container whose attributes match no SceneEntryField and three i children with
     * matching attributes yield three entries. The initial null read is skipped.
     */
    private SceneSubXml parseSceneSub(final XmlPullParser parser)
            throws IOException, XmlPullParserException {

        final SceneSubXml result = new SceneSubXml();
        SceneSubItem elementItem = readSceneSub(parser);
        if (elementItem != null) {
            result.addSub(elementItem);
        }

        boolean end = false;
        while (!end) {
            final int event = parser.next();
            // This is null for non-tag events, so whitespace text between children is ignored.
            final String tag = parser.getName();

            if (event == XmlPullParser.START_TAG) {
                if ("i".equals(tag)) {
                    elementItem = readSceneSub(parser);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("i".equals(tag)) {
                    if (elementItem != null) {
                        result.addSub(elementItem);
                    }
                } else if ("_shSceneSub".equals(tag)) {
                    end = true;
                }
            }
        }

        return result;
    }

    /**
     * Values are trimmed before the emptiness test, and hasRecord follows stored values only, so
     * an element with no SceneEntryField attribute returns null and is left out of the result.
     */
    private SceneSubItem readSceneSub(final XmlPullParser parser) {
        final SceneSubItem item = new SceneSubItem();
        boolean hasRecord = false;

        for (final SceneEntryField i : SceneEntryField.values()) {
            final String value = parser.getAttributeValue("", i.getValue());
            if (value != null && value.trim().length() != 0) {
                item.setAttribute(i.getValue(), value);
                hasRecord = true;
            }
        }
        return hasRecord ? item : null;
    }
}
