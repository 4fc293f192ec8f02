/*
 * A single callback that reports a username, a boolean flag and an error string.
 */
package com.sn.vhome.service.callback;

public interface LoginListener {
    void onFlagText(String username, boolean flag, String error);
}
