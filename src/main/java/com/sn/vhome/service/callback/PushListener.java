/*
 * Reports a received push with its text and image, or a failed push operation.
 */
package com.sn.vhome.service.callback;

public interface PushListener {
    void onPushReceived(String label, String text, String image, String result);
    void onPushFailed(String result, String operation, String data);
}
