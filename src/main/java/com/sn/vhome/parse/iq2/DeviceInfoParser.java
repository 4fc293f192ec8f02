/*
 * Builds a DeviceInfoStanza from the attributes of the current start tag, one per GwInfoKey,
 * without advancing the parser. The description and capability values are passed through a_2.a and
 * rebuilt as strings before being stored.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.GwInfoKey;
import com.sn.vhome.xml.DeviceInfoStanza;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;

import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;

public class DeviceInfoParser implements ElementParser {
    private DeviceInfoStanza parseDeviceInfo(XmlPullParser parser) {
        DeviceInfoStanza deviceInfo = readDeviceInfo(parser);
        return deviceInfo;
    }

    /**
     * Values that are null or only whitespace are skipped, and kept values are stored untrimmed.
     * Returns null when none remain.
     */
    private DeviceInfoStanza readDeviceInfo(XmlPullParser parser) {
        boolean isEmpty = true;
        DeviceInfoStanza deviceInfo = new DeviceInfoStanza();
        for(GwInfoKey key: GwInfoKey.values()) {
            String attrValue = parser.getAttributeValue("", key.getValue());
            if(attrValue == null || attrValue.trim().length() == 0) {
                continue;
            }
            if(key == GwInfoKey.gwNewdescription){
                // The result of a_2.a becomes a String in the platform default charset. If the
                // call throws, attrValue still holds the raw attribute, which is stored unchanged.
                try{
                    attrValue = new String(a_2.a(attrValue));
                }catch(Exception e){
                    e.printStackTrace();
                }
            } else if(key == GwInfoKey.gwCapability){
                // Same handling as the description: on failure the raw value is stored.
                try{
                    attrValue = new String(a_2.a(attrValue));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            deviceInfo.putAttribute(key.getValue(), attrValue);
            isEmpty = false;
        }
        return isEmpty ? null : deviceInfo;
    }

    @Override
    public XmlElement parse(XmlPullParser parser) {
        return parseDeviceInfo(parser);
    }
}
