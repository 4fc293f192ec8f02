/*
 * Holds no state and cannot be instantiated; getInstance returns DeviceEventDispatcher's own
 * singleton, so both names reach the same object.
 */
package com.sn.vhome.service.callback;

/**
 * The push screens' name for DeviceEventDispatcher: a screen registers with the same dispatchers
 * through either (each of them keeps a listener once).
 */
public class PushDispatcher {

    private PushDispatcher() {
    }

    public static DeviceEventDispatcher getInstance() {
        return DeviceEventDispatcher.getInstance();
    }
}
