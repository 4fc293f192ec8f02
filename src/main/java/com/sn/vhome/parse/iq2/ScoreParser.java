/*
 * Builds a ScoreRequest from the GwScoreKey attributes of the current tag without advancing the
 * parser; children of the tag are not read here.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.GwScoreKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.ScoreRequest;
import com.sn.vhome.xml.XmlElement;

import org.xmlpull.v1.XmlPullParser;

public class ScoreParser implements ElementParser {
    private ScoreRequest parseScore(XmlPullParser parser){
        ScoreRequest score = readScoreItem(parser);
        return score;
    }

    /**
     * Returns null when every GwScoreKey attribute is missing or of zero length; a value of spaces
     * still counts.
     */
    private ScoreRequest readScoreItem(XmlPullParser parser) {
        boolean isEmpty = true;
        ScoreRequest score = new ScoreRequest();
        for(GwScoreKey key : GwScoreKey.values()){
            if(parser.getAttributeValue("", key.getValue()) != null && parser.getAttributeValue("", key.getValue()).length() != 0){
                score.put(key.getValue(), parser.getAttributeValue("", key.getValue()));
                isEmpty = false;
            }
        }
        return isEmpty ? null : score;
    }

    @Override
    public XmlElement parse(XmlPullParser parser){
        return parseScore(parser);
    }
}
