/*
 * Reads a _gwTrestT element into a TimerestRequest: the container's host MAC and mode attributes,
 * then one TimerestItem per i child built from HostTimerestKey attributes. Items are added at
 * their end tags, and the walk ends at the closing _gwTrestT tag.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.HostTimerestKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.TimerestItem;
import com.sn.vhome.xml.TimerestRequest;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrestParser implements ElementParser{
    private TimerestRequest parseTrest(XmlPullParser parser) throws IOException, XmlPullParserException {
        TimerestRequest timerest = new TimerestRequest();
        // hostMac and mode are set only when present and non-empty, so an absent attribute leaves
        // the request's default value.
        if(parser.getAttributeValue("", HostTimerestKey.hostMac.getValue()) != null
                && parser.getAttributeValue("", HostTimerestKey.hostMac.getValue()).length() > 0){
            timerest.setHostMac(parser.getAttributeValue("", HostTimerestKey.hostMac.getValue()));
        }
        if(parser.getAttributeValue("", HostTimerestKey.mode.getValue()) != null
                && parser.getAttributeValue("", HostTimerestKey.mode.getValue()).length() > 0){
            timerest.setMode(parser.getAttributeValue("", HostTimerestKey.mode.getValue()));
        }
        TimerestItem trest = readTrestItem(parser);
        boolean done = false;
        while(!done){
            int eventType = parser.next();
            String elementName = parser.getName();
            if(eventType == XmlPullParser.START_TAG){
                // Each i start tag replaces trest with a fresh read, and nothing is added until
                // the matching end tag.
                if("i".equals(elementName)){
                    trest = readTrestItem(parser);
                }
            }else if(eventType == XmlPullParser.END_TAG ){
                if("i".equals(elementName)){
                    // Children whose HostTimerestKey attributes are all missing or empty read as
                    // null and are skipped. Example: children <i/> and a second one with
                    // attributes give one entry.
                    if(trest != null){
                        timerest.addTimerest(trest);
                    }
                }else if("_gwTrestT".equals(elementName)){
                    done = true;
                }
            }
        }
        return timerest;
    }

    /**
     * Checks every HostTimerestKey, so hostMac and mode on an i child land in that item, not in
     * the request. Zero-length values are skipped and spaces are kept.
     */
    private TimerestItem readTrestItem(XmlPullParser parser) {
        boolean isEmpty = true;
        TimerestItem trest = new TimerestItem();
        for(HostTimerestKey key : HostTimerestKey.values()){
            if(parser.getAttributeValue("", key.getValue()) != null &&
                    parser.getAttributeValue("", key.getValue()).length() != 0){
                trest.put(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : trest;
    }

    @Override
    public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException{
        return parseTrest(parser);
    }
}
