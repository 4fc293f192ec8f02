/*
 * One callback with no arguments and no result.
 */
package com.sn.vhome.model.chat;

/**
 * Managers that the service stops together when the session ends.
 */
public interface ChatListener {
    void onComplete();
}
