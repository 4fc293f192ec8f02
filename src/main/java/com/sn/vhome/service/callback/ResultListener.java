package com.sn.vhome.service.callback;

/**
 * Callback for command results; the code forms carry a request id to match a reply to its request.
 */
public interface ResultListener {
    void onResult(String did, String command);
    void onResultCode(String did, String code, int requestId);
    void onResultDetail(String did, String code, int requestId, String detail);
}
