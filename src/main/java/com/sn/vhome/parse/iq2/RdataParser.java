/*
 * Reads a _gwRdatT element into an RdatIq: its Bid and Mac attributes, then one DataRecord per i
 * child. Each record takes its DataKey attributes. Title and URL values are passed through a_2.a
 * and turned into text, using the charset named by the record's data code when one is present.
 * Records are added at their end tags, and the walk stops at the closing _gwRdatT tag.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.DataKey;
import com.sn.vhome.xml.DataRecord;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.RdatIq;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RdataParser implements ElementParser{
    private RdatIq parseRdata(XmlPullParser parser) throws IOException, XmlPullParserException {
        RdatIq rdat = new RdatIq();
        // getAttributeValue returns null for a missing attribute, and that null is passed on.
        rdat.setBid(parser.getAttributeValue("", "Bid"));
        rdat.setMac(parser.getAttributeValue("", "Mac"));
        DataRecord record = readRdataItem(parser);
        boolean done = false;
        while(!done){
            int eventType = parser.next();
            String elementName = parser.getName();
            if(eventType == XmlPullParser.START_TAG){
                // Each i start tag replaces record, which is added only at the i end tag below.
                if("i".equals(elementName)){
                    record = readRdataItem(parser);
                }
            }else if(eventType == XmlPullParser.END_TAG ){
                if("i".equals(elementName)){
                    // A child with no usable attribute reads as null and adds nothing.
                    if(record != null){
                        rdat.addEntry(record);
                    }
                }else if("_gwRdatT".equals(elementName)){
                    done = true;
                }
            }
        }
        return rdat;
    }

    private DataRecord readRdataItem(XmlPullParser parser) {
        boolean isEmpty = true;
        DataRecord record = new DataRecord();
        for(DataKey key : DataKey.values()){
            String attrValue = parser.getAttributeValue("", key.getValue());
            // Besides null and blank values, the literal text "null" is skipped, so such an
            // attribute is left out of the record.
            if(attrValue == null || attrValue.trim().length() == 0 || attrValue.equals("null")){
                continue;
            }
            // dataCode is read from this same record. It is found only if DataKey declares
            // dataCode before dataTitle and dataUrl, because values() follows declaration order.
            if(key == DataKey.dataTitle || key == DataKey.dataUrl){
                try {
                    String dataCode = record.getValue(DataKey.dataCode.getValue());
                    if(dataCode != null){
                        try {
                            // The code is lower-cased and used as a charset name. Java matches
                            // charset names without regard to case, so UTF-8 and utf-8 both decode
                            // as UTF-8.
                            attrValue = new String(a_2.a(attrValue), String.valueOf(dataCode.toLowerCase()));
                        } catch (UnsupportedEncodingException e) {
                            // An unsupported charset name falls back to the platform default
                            // charset.
                            e.printStackTrace();
                            attrValue = new String(a_2.a(attrValue));
                        }
                    }else{
                        attrValue = new String(a_2.a(attrValue));
                    }
                }catch(Exception e){
                    // Any other failure leaves attrValue as the original attribute text.
                    e.printStackTrace();
                }
            }
            // Every stored value is trimmed, decoded or not.
            record.put(key.getValue(), attrValue.trim());
            isEmpty = false;
        }
        return isEmpty ? null : record;
    }

    @Override
    public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException{
        return parseRdata(parser);
    }
}
