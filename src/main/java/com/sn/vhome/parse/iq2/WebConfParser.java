/*
 * Builds a WebConfRequest from the WebKeyParam attributes of the current tag. Only attributes are
 * read, so the parser is left on the start tag.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.WebKeyParam;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.WebConfRequest;
import com.sn.vhome.xml.XmlElement;

import org.xmlpull.v1.XmlPullParser;

public class WebConfParser implements ElementParser {
    private WebConfRequest parseWebConf(XmlPullParser parser){
        WebConfRequest webConf = readWebConfItem(parser);
        return webConf;
    }

    /**
     * Missing and zero-length values are skipped, but a value of spaces is stored. If no key
     * matched, null is returned.
     */
    private WebConfRequest readWebConfItem(XmlPullParser parser) {
        boolean isEmpty = true;
        WebConfRequest request = new WebConfRequest();
        for(WebKeyParam key : WebKeyParam.values()){
            if(parser.getAttributeValue("", key.getValue()) != null &&
                    parser.getAttributeValue("", key.getValue()).length() != 0){
                request.put(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : request;
    }

    @Override
    public XmlElement parse(XmlPullParser parser){
        return parseWebConf(parser);
    }
}
