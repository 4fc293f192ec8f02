/*
 * Reads host attributes by the names held in HostKey and returns a presence result, a profile
 * result, or null.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.gateway.HostKey;
import com.sn.vhome.packet.PresenceIq;
import com.sn.vhome.packet.ProfileIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * 主机、设备在线状态解析和资料变换通知
 *
 */
public class HostStatusIqProvider implements b_2 {

    /**
     * 如果是自身操作回执，会有op属性而非状态属性
     */
    @Override
    public n a(XmlPullParser parser) {
        n iq = null;
        String mac = parser.getAttributeValue("", HostKey.hostMac.getValue());
        String state = parser.getAttributeValue("", HostKey.hostIsOnline.getValue());
        String operation = parser.getAttributeValue("", "op");
        String blacklistState = parser.getAttributeValue("", HostKey.restrictedType.getValue());
        String hostName = parser.getAttributeValue("", HostKey.hostName.getValue());
        String hostNick = parser.getAttributeValue("", HostKey.hostNick.getValue());
        String deviceType = parser.getAttributeValue("", HostKey.hostDeviceType.getValue());
        // The online-state attribute takes precedence: if it is present, even alongside
        // op="touch", a PresenceIq is returned. Without it, only op exactly "touch" builds a
        // ProfileIq from name, nick, restricted type and device type. Any other case returns null.
        if (state != null) {
            iq = new PresenceIq(mac, state);
        } else if(operation != null && operation.equals("touch")){
            iq = new ProfileIq(mac, hostName,hostNick,blacklistState,deviceType);
        }
        return iq;
    }

}
