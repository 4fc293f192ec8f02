/*
 * Reads a _gwRstT element into a BulkRequest holding one Item per i child, each filled from the
 * StatusKey attributes of its tag. Events are pulled until the closing _gwRstT tag, and an item is
 * added when its end tag is passed.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.StatusKey;
import com.sn.vhome.xml.BulkRequest;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.Item;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RstParser implements ElementParser{
    private BulkRequest parseRst(XmlPullParser parser) throws IOException, XmlPullParserException {
        BulkRequest request = new BulkRequest();
        Item rst = readRstItem(parser);
        boolean done = false;
        // Start tags other than i are not read, and end tags other than i and _gwRstT are skipped.
        while(!done){
            int eventType = parser.next();
            String elementName = parser.getName();
            if(eventType == XmlPullParser.START_TAG){
                if("i".equals(elementName)){
                    rst = readRstItem(parser);
                }
            }else if(eventType == XmlPullParser.END_TAG ){
                if("i".equals(elementName)){
                    // An i with no non-empty StatusKey attribute reads as null and is not added.
                    // Example: of two children where only the second has a StatusKey attribute,
                    // the request ends up holding one item.
                    if(rst != null){
                        request.addItem(rst);
                    }
                }else if("_gwRstT".equals(elementName)){
                    done = true;
                }
            }
        }
        return request;
    }

    /**
     * Zero-length values are skipped but spaces are kept. The tag's attributes are read without
     * moving the parser.
     */
    private Item readRstItem(XmlPullParser parser) {
        boolean isEmpty = true;
        Item rst = new Item();
        for(StatusKey key : StatusKey.values()){
            if(parser.getAttributeValue("", key.getValue()) != null &&
                    parser.getAttributeValue("", key.getValue()).length() != 0){
                rst.put(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : rst;
    }

    @Override
    public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException{
        return parseRst(parser);
    }
}
