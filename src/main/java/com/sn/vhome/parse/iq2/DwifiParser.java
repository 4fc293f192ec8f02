/*
 * Collects WifiItem entries from a _gwDwifiT element into a WifiDataIq, reading each entry from a
 * tag's GwSsidKey attributes. The container tag's own attributes form the first entry, then each i
 * child adds one when its end tag is passed. Parsing stops on the closing _gwDwifiT tag.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.GwSsidKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.WifiDataIq;
import com.sn.vhome.xml.WifiItem;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DwifiParser implements ElementParser{
    /**
     * Kept as a field because each WifiItem is built with this object, and parseDwifi returns it.
     */
    WifiDataIq result = new WifiDataIq();

    private WifiDataIq parseDwifi(XmlPullParser parser) throws IOException, XmlPullParserException {
        WifiItem item = readDwifiItem(parser);
        boolean done = false;
        // Attributes on the _gwDwifiT tag itself are added right away, unlike the i children,
        // which wait for their end tag.
        if(item != null){
            result.addEntry(item);
        }
        while(!done){
            int eventType = parser.next();
            String elementName = parser.getName();
            // An empty <i .../> still yields START_TAG then END_TAG from next(), so it is read
            // here and added below.
            if(eventType == XmlPullParser.START_TAG){
                if("i".equals(elementName)){
                    item = readDwifiItem(parser);
                }
            }else if(eventType == XmlPullParser.END_TAG ){
                if("i".equals(elementName)){
                    // A child with no matching attribute reads as null and is skipped.
                    if(item != null){
                        result.addEntry(item);
                    }
                }else if("_gwDwifiT".equals(elementName)){
                    done = true;
                }
            }
        }
        return result;
    }

    private WifiItem readDwifiItem(XmlPullParser parser) {
        boolean isEmpty = true;
        // requireNonNull throws NullPointerException if result is null; otherwise the item is
        // built with the WifiDataIq it will join.
        WifiItem item = new WifiItem(Objects.requireNonNull(result));
        for(GwSsidKey key : GwSsidKey.values()){
            // Only missing or zero-length values are skipped, so a value of spaces is kept.
            if(parser.getAttributeValue("", key.getValue()) != null &&
                    parser.getAttributeValue("", key.getValue()).length() != 0){
                item.putAttribute(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : item;
    }

    @Override
    public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException{
        return parseDwifi(parser);
    }
}
