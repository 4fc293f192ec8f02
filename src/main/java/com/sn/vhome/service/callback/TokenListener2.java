/*
 * A single callback that delivers a token event as one label string.
 */
package com.sn.vhome.service.callback;

public interface TokenListener2 {
    void onToken(String label);
}
