package com.sn.vhome.service.callback;

/**
 * Success and failure both identify the user by username.
 */
public interface AuthListener {
    void onAuthenticated(String username);
    void onAuthFailed(String username, String error);

    void onAuth(String text);

    void onAuthPair(String text, String auth);
}
