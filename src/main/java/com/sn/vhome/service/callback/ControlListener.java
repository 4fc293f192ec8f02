package com.sn.vhome.service.callback;

/**
 * Callback for access control changes; each method carries a range and an access value.
 */
public interface ControlListener {
    void onControl(String did, String recordId, String timestamp, String range, String access);
    void onControlUpdate(String did, String recordId, String timestamp, String range, String access);
    void onControlChange(String did, String routerMac, String streamType, String range, String access);
    void onControlDone(String did, String serviceOrSubDid, String result, String range, String access);

    void onTextQuadText(String text, String a, String b, String c, String d);

    void onTextQuadTextB(String text, String a, String b, String didA, String didB);

    void onTextQuintC(String text, String a, String b, String didA, String didB);

    void onTextQuintD(String text, String didA, String didB, String c, String d);
}
