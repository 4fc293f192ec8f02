/*
 * Reads the attributes of the element the pull parser currently sits on into a DevinfMessage, with
 * one lookup per DeviceInfoKey constant. It does not advance the parser. parse hands the parser
 * through parseDeviceProperties to readDeviceProperties, which does all the work.
 */
package com.sn.vhome.xml.device;

import com.sn.vhome.constants.DeviceInfoKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.DevinfMessage;

import org.xmlpull.v1.XmlPullParser;

public class DevicePropertiesParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser) {
        return parseDeviceProperties(parser);
    }

    private DevinfMessage parseDeviceProperties(final XmlPullParser parser) {
        return readDeviceProperties(parser);
    }

    /**
     * Each key is looked up by its getValue name in the empty namespace, and absent, empty or
     * whitespace-only attributes are skipped. hasRecord turns true on every pass whether or not a
     * value was stored, so the result is null only when DeviceInfoKey has no constants.
     */
    private DevinfMessage readDeviceProperties(final XmlPullParser parser) {
        final DevinfMessage result = new DevinfMessage();
        boolean hasRecord = false;
        for (final DeviceInfoKey item : DeviceInfoKey.values()) {
            String value = parser.getAttributeValue("", item.getValue());
            if (value != null && value.trim().length() != 0) {
                // the description is transmitted encoded and decoded here
                if (item == DeviceInfoKey.swNewdescription) {
                    try {
                        // If this call throws, the stack trace is printed and the raw attribute
                        // text is stored unchanged.
                        value = new String(org.jivesoftware.smack.g.a_2.a(value));
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                result.setAttribute(item.getValue(), value);
            }
            hasRecord = true;
        }
        return hasRecord ? result : null;
    }

}
