/*
 * Builds a SysinfoRequest from the GwIdentityKey attributes of the current tag. It reads
 * attributes only, so the parser stays on that start tag.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.GwIdentityKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.SysinfoRequest;
import com.sn.vhome.xml.XmlElement;

import org.xmlpull.v1.XmlPullParser;

public class SysinfoParser implements ElementParser {
    private SysinfoRequest parseSysinfo(XmlPullParser parser){
        SysinfoRequest sysinfo = readSysinfo(parser);
        return sysinfo;
    }

    /**
     * Each key is looked up with an empty namespace. Missing or zero-length values are skipped and
     * whitespace is kept; with none stored the result is null.
     */
    private SysinfoRequest readSysinfo(XmlPullParser parser) {
        boolean isEmpty = true;
        SysinfoRequest request = new SysinfoRequest();
        for(GwIdentityKey key: GwIdentityKey.values()){
            if(parser.getAttributeValue("", key.getValue()) != null &&
                    parser.getAttributeValue("", key.getValue()).length()!= 0) {
                request.put(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : request;
    }

    @Override
    public XmlElement parse(XmlPullParser parser){
        return parseSysinfo(parser);
    }
}
