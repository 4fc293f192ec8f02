/*
 * Declares control callbacks. The first three take did first and end with range and access
 * strings. onTextQuintD instead starts with a text and then two dids.
 */
package com.sn.vhome.service.callback;

public interface ControlListener {
    void onTextQuadText(String did, String recordId, String timestamp, String range, String access);
    void onTextQuadTextB(String did, String routerMac, String streamType, String range, String access);
    void onTextQuintC(String did, String serviceOrSubDid, String result, String range, String access);

    void onTextQuintD(String text, String didA, String didB, String c, String d);
}
