/*
 * Builds an AcapConfigStanza from the attributes of the current start tag, looking up each
 * GwInfoKey name with no namespace. Only attributes are read, so the parser is left where it was.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.GwInfoKey;
import com.sn.vhome.xml.AcapConfigStanza;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;

import org.xmlpull.v1.XmlPullParser;

public class ACAPConfigParser implements ElementParser{
    private AcapConfigStanza parseConfig(XmlPullParser parser){
        AcapConfigStanza config = readConfig(parser);
        return config;
    }
    /**
     * A value counts only when it is non-null and not blank after trimming, but it is stored
     * untrimmed. If no GwInfoKey matched, null is returned instead of an empty stanza.
     */
    private AcapConfigStanza readConfig(XmlPullParser parser) {
        boolean hasValues = false;
        AcapConfigStanza mConfig = new AcapConfigStanza();
        for(GwInfoKey key: GwInfoKey.values()) {
            String value = parser.getAttributeValue("", key.getValue());
            if (value != null && value.trim().length() != 0) {
                mConfig.putAttribute(key.getValue(), value);
                hasValues = true;
            }
        }
        return hasValues ? mConfig : null;
    }

    @Override
    public XmlElement parse(XmlPullParser parser) {
        return parseConfig(parser);
    }
}
