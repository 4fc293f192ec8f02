/*
 * Turns the Mac and a attributes of the current tag into one of two results, chosen by op, without
 * moving the parser.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.packet.ChannelOpIq;
import com.sn.vhome.packet.ChannelIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class DeviceUpdateIqProvider implements b_2{
    
    @Override
    public n a(XmlPullParser parser) {
        String deviceId = parser.getAttributeValue("", "Mac");
        String actor = parser.getAttributeValue("", "a");
        String operation = parser.getAttributeValue("", "op");
        
        // Only op exactly "del" gives ChannelOpIq; a missing op or any other value, such as "add"
        // or "DEL", gives ChannelIq.
        if(operation != null && operation.equals("del")) {
            return new ChannelOpIq(deviceId, actor);
        } else {
            return new ChannelIq(deviceId, actor);
        }
    }
    
}
