/*
 * Reports a successful connection with its data, or a failed one with the username and error.
 */
package com.sn.vhome.service.callback;

public interface ConnectListener {
    void onConnected(String data);
    void onConnectFailed(String username, String error);
}
