/*
 * Single listener that receives one failure message string.
 */
package com.sn.vhome.service.callback;

public interface ErrorCallback {
    void onFailure(String message);
}
