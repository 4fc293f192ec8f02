/*
 * Declares configuration-event callbacks keyed by did. One takes two image URLs and a title,
 * another takes settings, timezone and schedule name.
 */
package com.sn.vhome.service.callback;

public interface ConfigEventListener {
    void onNamedPair(String did, String key);
    void onTextThirdK(String did, String eventType, String updatedAt);
    void onTextQuadD(String did, String imageUrl1, String imageUrl2, String title);
    void onTextQuadE(String did, String settings, String timezone, String scheduleName);
}
