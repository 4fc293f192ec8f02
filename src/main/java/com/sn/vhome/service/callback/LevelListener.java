/*
 * A single callback that reports an integer level under a string label.
 */
package com.sn.vhome.service.callback;

public interface LevelListener {
    void onLevelChanged(String label, int level);
}
