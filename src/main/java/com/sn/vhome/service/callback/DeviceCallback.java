/*
 * Listener for device add, update, removal and reset events from ModelHub. ModelHub passes
 * arguments by position, so one value can have a different parameter name here than in ModelHub.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.LiveStream;

import java.util.List;

public interface DeviceCallback {


    void onDeviceAdded(String from, String pin, String pid, LiveStream item);

    void onDeviceAddedTagged(String from, String pin, String pid,  LiveStream item, String wifi);

    void onDeviceUpdated(String from, String wifi, String pid, String address);
    void onDeviceRemoved(String pid, String code, String type, LiveStream item);
    void onDeviceRemovedTagged(String pid, String code, String type, String from);
    void onDeviceRemovedFull(String pid, String code, String type, String from,String wifi);

    void onDevicesRemoved(List<LiveStream> devices);
    void onDeviceReset(String pid);
}
