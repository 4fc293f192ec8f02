package com.sn.vhome.service.callback;

/**
 * Reports a single mode, or an old-to-new pair.
 */
public interface ModeListener {
    void onModeChanged(String mode);
    void onModeUpdated(String oldMode, String newMode);

    void onMode(String text);

    void onModePair(String text, String auth);
}
