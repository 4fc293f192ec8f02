/*
 * Wraps the host and a attributes of the current tag in a Pair set on a new PairPacket; the parser
 * is not advanced, and missing attributes are stored as null.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.packet.Pair;
import com.sn.vhome.packet.PairPacket;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class HostIqProvider implements b_2{
    
    @Override
    public n a(XmlPullParser parser) {
        PairPacket iq = new PairPacket();
        String mac = parser.getAttributeValue("", "host");
        String actor = parser.getAttributeValue("", "a");
        iq.setPair(new Pair(mac, actor));
        return iq;
    }
    
}
