/*
 * Callbacks fed by ListenerDispatcher's notifyMessageStatus, notifyDeviceMessage and
 * notifyDeviceEvent, which pass the same device object and arguments on the caller's thread.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.chat.ConnectArgs;

import org.telnevio.vsip.events.VsipMessageStatusEventArgs;

public interface MessageStatusListener {
    void onMessageStatus(ConnectArgs device, VsipMessageStatusEventArgs status);

    void onDeviceMessage(ConnectArgs device, String operationTag, String content);

    void onDeviceEvent(ConnectArgs device, String operationTag, String content);
}
