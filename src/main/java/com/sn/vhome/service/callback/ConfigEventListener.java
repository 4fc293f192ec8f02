package com.sn.vhome.service.callback;

/**
 * Callback for configuration events, updates, details and changes of a device.
 */
public interface ConfigEventListener {
    void onConfig(String did, String key);
    void onConfigUpdate(String did, String eventType, String updatedAt);
    void onConfigDetail(String did, String imageUrl1, String imageUrl2, String title);
    void onConfigChanged(String did, String settings, String timezone, String scheduleName);

    void onNamedPair(String text, String a);

    void onTextQuadD(String text, String a, String b, String c);

    void onTextQuadE(String text, String a, String b, String c);

    void onTextThirdK(String text, String a, String b);
}
