package com.sn.vhome.service.callback;

/**
 * Reports a single mode, or a failed gateway reboot with its message.
 */
public interface ModeListener {
    void onMode(String mode);
    void onGwRebootFailed(String gwJid, String message);
}
