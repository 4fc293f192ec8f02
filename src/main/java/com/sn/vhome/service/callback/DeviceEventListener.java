package com.sn.vhome.service.callback;

/**
 * Callback for device events; count and page are passed as strings.
 */
public interface DeviceEventListener {
    void onEvent(String did, String key);
    void onEventDetail(String did, String key, String value);
    void onEventCount(String did, String key, String count, String page, int type);
    void onEventUpdate(String did, String key, String count, String page);

    void onDeviceText(String didA, String c);

    void onTextQuad(String text, String a, String b, String c);

    void onTextQuadCode(String text, String a, String b, String c, int code);

    void onTextThirdC(String text, String a, String b);
}
