/*
 * Reads forward through the event stream until an end tag named e, filling one UpdateIq from each
 * up element met on the way. For each up element, a becomes the update value. subtype, parsed as
 * an int, decides through DeviceCapabilityUtils whether the code and the subdev name are stored.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.packet.UpdateIq;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 子设备更新通知解析
 *
 */
public class SubdeviceUpIqProvider implements b_2 {
    
    @Override
    public n a(XmlPullParser parser) throws IOException, XmlPullParserException {
        UpdateIq iq = new UpdateIq();
        boolean done = false;

        while (!done) {
            // Text and other events fall through both type checks; the name is compared only
            // inside the START_TAG and END_TAG branches, where getName() returns the tag name.
            int eventType = parser.next();
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if (elementName.equals("up")) {
                    String a = parser.getAttributeValue("", "a");
                    String name = parser.getAttributeValue("", "subdev");
                    String code = parser.getAttributeValue("", "subtype");
                    iq.setUpdate(a);
                    // 1 is the fallback when subtype is missing or not a number: Integer.valueOf
                    // throws, the stack trace is printed, and the code stays 1 and goes through
                    // the same checks.
                    int intCode = 1;
                    try {
                    	intCode = Integer.valueOf(code);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
                    // The first matching check wins. A code accepted by isLocalOnlyTypeCode or
                    // isSwTypeCode stores both code and name. One accepted by
                    // isDirectlyManagedCode or isNeTypeCode stores only the code. A code none of
                    // them accept stores neither.
                    if(DeviceCapabilityUtils.isLocalOnlyTypeCode(intCode)) {
                        iq.setCode(intCode);
                        iq.setText(name);
                    } else if (DeviceCapabilityUtils.isDirectlyManagedCode(intCode) || DeviceCapabilityUtils.isNeTypeCode(intCode)) {
                        iq.setCode(intCode);
                    } else if(DeviceCapabilityUtils.isSwTypeCode(intCode)){
                        iq.setCode(intCode);
                        iq.setText(name);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (elementName.equals("e")) {
                    done = true;
                }
            }
        }

        return iq;
    }
}
