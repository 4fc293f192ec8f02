package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo3;

/**
 * Events that EventDispatcher hands to its ListItemListener objects.
 */
public interface ListItemListener {
    void onDeviceInfo3(String didA, String didB, String bigText, DeviceInfo3 deviceInfo3);
    void onFlag(String didA, String didB, String text, Boolean flag);
    void onDeviceInfoUpdate(String text, String a, String b, DeviceInfo3 info);
    void onDeviceTextPair(String text, String a, String b, String dateText);
    void onTextQuintE(String text, String a, String b, String c, String d);
    void onPairF(String text, String a);
    void onTextQuintF(String text, String a, String b, String c, String d);
    void onPairG(String text, String a);
    void onTextQuadI(String text, String a, String b, String d);
    void onPairJ(String text, String a);
    void onTextThirdO(String text, String a, String b);
    void onTextThirdP(String text, String a, String b);
}
