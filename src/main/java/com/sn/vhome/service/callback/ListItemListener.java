/*
 * Callbacks for list rows that take device info objects and text arguments.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo3;

/**
 * Events that EventDispatcher hands to its ListItemListener objects.
 */
public interface ListItemListener {
    /**
     * Abstract here but a default in DeviceStatusListener; a class implementing both must write
     * its own body.
     */
    void onDeviceInfo3(String didA, String didB, String bigText, DeviceInfo3 deviceInfo3);
    void onDeviceInfoUpdate(String text, String a, String b, DeviceInfo3 info);
    void onTextQuintE(String text, String a, String b, String c, String d);
    void onTextQuintF(String text, String a, String b, String c, String d);
    void onTextQuadI(String text, String a, String b, String d);
    void onTextThirdO(String text, String a, String b);
}
