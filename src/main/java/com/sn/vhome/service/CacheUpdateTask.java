/*
 * Shows the shared IncomingCallPopup, taken from the given context and filled with the device id,
 * address, device info, token and password, but only when that popup is not already showing.
 */
package com.sn.vhome.service;

import android.content.Context;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.IncomingCallPopup;

class CacheUpdateTask implements Runnable {
    final NexucService service;
    final Context context;
    final String deviceId, ipAddress, token, password;
    final DeviceInfo2 deviceInfo;

    CacheUpdateTask(NexucService service, Context context, String deviceId, String ipAddress, DeviceInfo2 deviceInfo, String token, String password) {
        this.service = service;
        this.context = context;
        this.deviceId = deviceId;
        this.ipAddress = ipAddress;
        this.deviceInfo = deviceInfo;
        this.token = token;
        this.password = password;
    }

    @Override
    public void run() {
        IncomingCallPopup popup = IncomingCallPopup.getInstance(this.context);
        // Checking isShowing first keeps a popup already on screen from having its data replaced.
        // The token is also used as the popup's message text.
        if (!popup.isShowing()) {
            popup.setData(deviceId, ipAddress, deviceInfo, token, password);
            popup.setMessage(token);
            popup.show();
        }
    }
}
