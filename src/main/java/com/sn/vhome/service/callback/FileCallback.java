/*
 * Two listeners: one receives an SsdpResponse, the other a DeviceKey.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.ssdp.SsdpResponse;

public interface FileCallback {
    void onFileEvent(SsdpResponse ssdpResponse);

    void onFileLoaded(DeviceKey deviceKey);
}
