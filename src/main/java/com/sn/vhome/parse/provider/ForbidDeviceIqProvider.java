/*
 * Reads Mac, a and Forb from the current tag and packs them, in that order, into a TokenPairIq;
 * the parser position is left unchanged and missing attributes become null.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.packet.TokenPairIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * 屏蔽设备回执的解析
 *
 */
public class ForbidDeviceIqProvider implements b_2{
    
    @Override
    public n a(XmlPullParser parser) {
        String deviceId = parser.getAttributeValue("", "Mac");
        String actor = parser.getAttributeValue("", "a");
        String forbidValue = parser.getAttributeValue("", "Forb");
        return new TokenPairIq(deviceId, actor, forbidValue);
    }
}
