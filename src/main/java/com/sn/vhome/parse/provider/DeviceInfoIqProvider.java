/*
 * Builds an ElementPacket from the attributes of the current tag, adding one element for each kind
 * of attribute present: a SubscriptionElement for Sub, a CardElement for Dtype, a BlacklistElement
 * for Rtype and a ConfigureElement for Nfy. Each element is keyed by the Mac and a values. The
 * parser is read for attributes only and never advanced, and setElement is called once per present
 * attribute in that order.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.packet.BlacklistElement;
import com.sn.vhome.packet.CardElement;
import com.sn.vhome.packet.ConfigureElement;
import com.sn.vhome.packet.ElementPacket;
import com.sn.vhome.packet.SubscriptionElement;

import org.jivesoftware.a.e.d;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * 设备IQ解析
 * 
 * @see ElementPacket
 *
 */
public class DeviceInfoIqProvider implements b_2 {

    @Override
    public n a(XmlPullParser parser) {
        ElementPacket iq = new ElementPacket();
        String deviceId = parser.getAttributeValue("", "Mac");
        String from = parser.getAttributeValue("", "a");
        String subscriptionState = parser.getAttributeValue("", "Sub");
        String blacklistState = parser.getAttributeValue("", "Rtype");
        String deviceName = parser.getAttributeValue("", "Nic");
        String deviceType = parser.getAttributeValue("", "Dtype");
        String configuration = parser.getAttributeValue("", "Nfy");
        
        //预约主机、设备
        if (subscriptionState != null && subscriptionState.length() > 0) {
            // Sub is parsed as an integer, and only 0 and 1 add an element, so Sub="2" leaves no
            // subscription element. A non-numeric value such as "x" throws NumberFormatException
            // out of a.
            switch(Integer.valueOf(subscriptionState)) {
            case 0:
                iq.setElement(new SubscriptionElement(deviceId, from, d.none));
                break;
            case 1:
                iq.setElement(new SubscriptionElement(deviceId, from, d.subscribed));
                break;
            }
        }
        //设备类型dtype
        if(deviceType != null && deviceType.length() > 0){
            // The card element is the only one that also carries Nic and Dtype.
            iq.setElement(new CardElement(deviceId, from,deviceName,deviceType));
        }
        //黑名单属性
        if (blacklistState != null && blacklistState.length() > 0) {
            BlacklistElement blacklistElement = new BlacklistElement(deviceId, from);
            blacklistElement.setState(blacklistState);
            iq.setElement(blacklistElement);
        }
        
        // Only the presence of Nfy matters; its value is read but never passed on.
        if (configuration != null && configuration.length() > 0) {
            iq.setElement(new ConfigureElement(deviceId, from));
        }
        
        return iq;
    }
    
}
