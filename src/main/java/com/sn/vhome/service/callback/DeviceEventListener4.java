/*
 * Device event callbacks that ListenerRegistry passes to every registered implementer through its
 * notifyDevice methods.
 */
package com.sn.vhome.service.callback;

public interface DeviceEventListener4 {
    void onDeviceEvent(String label, String extra);
    void onDeviceValue(String prefix, String first, String second, int flag);
    void onDeviceValueExtra(String prefix, String first, String second, int flag, String extra);
}
