/*
 * A single callback that reports an item update by its timer id.
 */
package com.sn.vhome.service.callback;

public interface OnlineListener {
    void onItemUpdated(String timerId);
}
