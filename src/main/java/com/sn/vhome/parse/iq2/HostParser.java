/*
 * Reads a _gwHstT element into a HostListIq, with one HostInfo per i child taken from its HostKey
 * attributes. It pulls events until the closing _gwHstT tag, so on return the parser rests on that
 * end tag and the caller's next() moves past it.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.HostKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HostParser implements ElementParser{
    private HostListIq parseHost(XmlPullParser parser) throws IOException, XmlPullParserException {
        HostListIq hostList = new HostListIq();
        HostInfo host = readHostItem(parser);
        boolean done = false;
        // Each i start tag replaces host with a fresh read. The host is added only at the matching
        // end tag, so the list keeps document order.
        while(!done){
            int eventType = parser.next();
            String elementName = parser.getName();
            // Start tags other than i are passed over without being read.
            if(eventType == XmlPullParser.START_TAG){
                if("i".equals(elementName)){
                    host = readHostItem(parser);
                }
            }else if(eventType == XmlPullParser.END_TAG ){
                if("i".equals(elementName)){
                    // An i with no non-empty HostKey attribute reads as null and adds nothing.
                    // Example: <i/> gives START_TAG, a null read, then END_TAG, and no entry.
                    if(host != null){
                        hostList.addHost(host);
                    }
                }else if("_gwHstT".equals(elementName)){
                    done = true;
                }
            }
        }
        return hostList;
    }

    /**
     * Reads only the current tag's attributes, testing each HostKey name with no namespace. A
     * zero-length value is skipped but whitespace is kept, and null is returned when nothing was
     * stored.
     */
    private HostInfo readHostItem(XmlPullParser parser) {
        boolean isEmpty = true;
        HostInfo host = new HostInfo();
        for(HostKey key : HostKey.values()){
            if(parser.getAttributeValue("", key.getValue()) != null &&
                    parser.getAttributeValue("", key.getValue()).length() != 0){
                host.putAttribute(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : host;
    }

    @Override
    public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException{
        return parseHost(parser);
    }
}
