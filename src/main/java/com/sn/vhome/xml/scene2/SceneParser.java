/*
 * Builds a SceneXml from a container element and its i children with a pull parser that starts on
 * the container's start tag. readScene maps the current tag's SceneField attributes into a
 * SceneItem. The container's item is added immediately. Each i start tag then reads another item,
 * which its i end tag adds, until the _shScene end tag ends the loop.
 */
package com.sn.vhome.xml.scene2;

import com.sn.vhome.panel.SceneField;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.scene.SceneItem;
import com.sn.vhome.xml.scene.SceneXml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SceneParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseScene(parser);
    }

    /**
     * Example: a container carrying one SceneField attribute with one i child gives two scenes,
     * one from the container and one from the child. An i whose read returns null adds nothing.
     */
    private SceneXml parseScene(final XmlPullParser parser)
            throws IOException, XmlPullParserException {

        final SceneXml result = new SceneXml();
        SceneItem elementItem = readScene(parser);
        if (elementItem != null) {
            result.addScene(elementItem);
        }

        boolean end = false;
        while (!end) {
            final int event = parser.next();
            // getName returns null for text events, so none of those match below.
            final String tag = parser.getName();

            if (event == XmlPullParser.START_TAG) {
                if ("i".equals(tag)) {
                    elementItem = readScene(parser);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("i".equals(tag)) {
                    if (elementItem != null) {
                        result.addScene(elementItem);
                    }
                } else if ("_shScene".equals(tag)) {
                    end = true;
                }
            }
        }

        return result;
    }

    /**
     * Blank and missing values are skipped, and hasRecord is set only on a stored value, so a tag
     * with no SceneField attribute gives null.
     */
    private SceneItem readScene(final XmlPullParser parser) {
        final SceneItem item = new SceneItem();
        boolean hasRecord = false;

        for (final SceneField i : SceneField.values()) {
            String value = parser.getAttributeValue("", i.getValue());
            if (value != null && value.trim().length() != 0) {
                // the scene name is transmitted encoded and decoded here
                if (i == SceneField.shSceneName) {
                    try {
                        // On any exception the stack trace is printed and the raw attribute value
                        // is stored unchanged.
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
