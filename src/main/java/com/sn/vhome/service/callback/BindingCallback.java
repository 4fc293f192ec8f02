/*
 * Listener for binding changes; ModelHub's two binding notify methods call it in registration
 * order.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.ChannelType;

public interface BindingCallback {
    void onBindingChanged(String did,ChannelType item,String from);

    void onBindingChangedTagged(String did,ChannelType item,String from,String message);
}
