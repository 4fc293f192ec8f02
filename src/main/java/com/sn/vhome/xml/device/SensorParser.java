/*
 * Collects sensor entries into a SensorTMessage by walking the pull parser from a container start
 * tag to the _swSensorT end tag. The container's attributes give a first item that is added
 * immediately. After that, every i start tag reads a candidate item, and the matching i end tag
 * adds it if it is not null.
 */
package com.sn.vhome.xml.device;

import com.sn.vhome.constants.SensorKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.SensorItem;
import com.sn.vhome.xmlmodel.SensorTMessage;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SensorParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseSensor(parser);
    }

    /**
     * Empty elements such as <i/> still report both a start and an end event, so they go through
     * the same read-then-add path. For example, a container with no matching attributes plus one i
     * carrying a SensorKey attribute yields exactly one sensor.
     */
    private SensorTMessage parseSensor(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        final SensorTMessage result = new SensorTMessage();
        SensorItem singleSensor = readSensor(parser);
        if (singleSensor != null) {
            result.addSensors(singleSensor);
        }

        boolean end = false;
        while (!end) {
            final int ev = parser.next();
            // This is null on non-tag events, so only real tags can match the names below.
            final String tag = parser.getName();
            if (ev == XmlPullParser.START_TAG) {
                if ("i".equals(tag)) {
                    singleSensor = readSensor(parser);
                }
            } else if (ev == XmlPullParser.END_TAG) {
                if ("i".equals(tag)) {
                    if (singleSensor != null) {
                        result.addSensors(singleSensor);
                    }
                } else if ("_swSensorT".equals(tag)) {
                    end = true;
                }
            }
        }

        return result;
    }

    /**
     * Values are trimmed before the emptiness test. hasRecord is set only when something is
     * stored, so an element with no SensorKey attribute gives null. Each item wraps a fresh
     * SensorTMessage rather than the result.
     */
    private SensorItem readSensor(final XmlPullParser parser) {
        final SensorItem item = new SensorItem(new SensorTMessage());

        boolean hasRecord = false;

        for (final SensorKey i : SensorKey.values()) {
            final String value = parser.getAttributeValue("", i.getValue());
            if (value != null && value.trim().length() != 0) {
                item.setAttribute(i.getValue(), value);
                hasRecord = true;
            }
        }

        return hasRecord ? item : null;
    }
}
