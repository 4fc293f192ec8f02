package com.sn.vhome.service.callback;

/**
 * Marks a screen that takes these device events from the dispatchers it registers with.
 */
public interface DeviceDataCallback {
}
