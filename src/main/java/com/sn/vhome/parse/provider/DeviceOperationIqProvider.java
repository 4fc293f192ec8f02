/*
 * Reads the Mac, a and op attributes of the current tag without advancing the parser and returns
 * them as a ModeAssignIq; absent attributes are passed on as null.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.packet.ModeAssignIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * 设备操作回执的解析
 *
 */
public class DeviceOperationIqProvider implements b_2 {
    
    @Override
    public n a(XmlPullParser parser) {
        String deviceId = parser.getAttributeValue("", "Mac");
        String actor = parser.getAttributeValue("", "a");
        String operation = parser.getAttributeValue("", "op");

        return new ModeAssignIq(deviceId, actor, operation);
    }
    
}
