/*
 * Declares session callbacks. Five of them (connected, disconnected, reconnecting, failed and
 * timeout) take an SsdpResponse. The others pass id strings, a TransferType, a GwUserRole or an
 * online flag. onReset takes no arguments.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.GwUserRole;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.ssdp.SsdpResponse;

public interface SessionListener {

    void onAccountBound(String deviceId, String getId);

    void onMessage(String deviceId);

    void onPairResult(String getId, String newId);

    void onPairDetail(String response, String state, TransferType type);

    /**
     * The state string arrives together with a GwUserRole.
     */
    void onResult(String state, GwUserRole gwUserRole);

    /**
     * This is the only callback here that takes a boolean.
     */
    void onOnlineChanged(boolean online);

    void onConnected(SsdpResponse response);

    void onUnbound(String getId, String setId);

    void onDisconnected(SsdpResponse response);

    void onReconnecting(SsdpResponse response);

    void onFailed(SsdpResponse response);

    void onStateChanged(String getId, String info);

    void onTimeout(SsdpResponse response);

    void onReset();

    void onRemoved(String getId);

}
