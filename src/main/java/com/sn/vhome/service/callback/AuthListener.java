/*
 * Reports an authenticated username, or a username paired with an error string.
 */
package com.sn.vhome.service.callback;

public interface AuthListener {
    void onAuth(String username);
    void onAuthPair(String username, String error);
}
