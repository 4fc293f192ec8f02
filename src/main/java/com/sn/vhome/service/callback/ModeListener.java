package com.sn.vhome.service.callback;

/**
 * Reports a single mode, or an old-to-new pair.
 */
public interface ModeListener {
    void onMode(String mode);
    void onModePair(String oldMode, String newMode);
}
