/*
 * Listener for stream payloads, delivered through ModelHub.notifyPayload.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.StreamInfo;

public interface PayloadCallback {

    void onPayload(StreamInfo payload);
}
