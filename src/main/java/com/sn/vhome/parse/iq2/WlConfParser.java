/*
 * Builds a WirelessConfigStanza from the WirelessParam attributes of the current tag, reading
 * attributes only.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.WirelessParam;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.WirelessConfigStanza;
import com.sn.vhome.xml.XmlElement;

import org.xmlpull.v1.XmlPullParser;

public class WlConfParser implements ElementParser {
    /**
     * Values are stored through putAttribute. Zero-length values are skipped and whitespace is
     * kept, and a result with nothing stored becomes null.
     */
    private WirelessConfigStanza parseWlConf(XmlPullParser parser){
        boolean isEmpty = true;
        WirelessConfigStanza wireless = new WirelessConfigStanza();
        for(WirelessParam key : WirelessParam.values()){
            if(parser.getAttributeValue("", key.getValue()) != null &&
                    parser.getAttributeValue("", key.getValue()).length() != 0){
                wireless.putAttribute(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : wireless;
    }

    @Override
    public XmlElement parse(XmlPullParser parser){
        return parseWlConf(parser);
    }
}
