/*
 * Single callback, onComplete, taking no arguments and returning no result.
 */
package com.sn.vhome.model.chat;

public interface ActionCallback {
    void onComplete();
}
