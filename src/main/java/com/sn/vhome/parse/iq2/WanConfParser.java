/*
 * Builds a WanConfRequest from the GwConfigKey attributes of the current tag, read in one pass
 * without advancing the parser.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.WanConfRequest;
import com.sn.vhome.xml.XmlElement;

import org.xmlpull.v1.XmlPullParser;

public class WanConfParser implements ElementParser{
    /**
     * Values of zero length are skipped and whitespace is kept. With nothing stored it returns
     * null instead of an empty request.
     */
    private WanConfRequest parseWanConf(XmlPullParser parser){
        boolean isEmpty = true;
        WanConfRequest wanConf = new WanConfRequest();
        for(GwConfigKey key : GwConfigKey.values()){
            if(parser.getAttributeValue("", key.getValue()) != null &&
                    parser.getAttributeValue("", key.getValue()).length() != 0){
                wanConf.put(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : wanConf;
    }

    @Override
    public XmlElement parse(XmlPullParser parser){
        return parseWanConf(parser);
    }
}
