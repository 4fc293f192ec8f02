package com.sn.vhome.service.callback;

/**
 * Carries only a single label string.
 */
public interface TokenListener2 {
    void onTokenReceived(String label);

    void onToken(String email);
}
