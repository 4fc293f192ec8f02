/*
 * Listener for channel model events from ModelHub: load, change, update, set, removal, reset and
 * delete failure. ModelHub calls each method on every registered listener, in registration order.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.ChannelInfo;

import java.util.List;

public interface ModelCallback {


    void onModelChanged(ChannelInfo from);

    void onModelUpdated(ChannelInfo from, String message);

    void onModelSet(String from, ChannelInfo data);

    void onModelSetTagged(String from, ChannelInfo data, String message);

    void onModelsLoaded(List<ChannelInfo> list);

    void onModelRemoved(String from);

    void onChannelDeleteFailed(String from, String msg);

    void onModelReset(String from);
}
