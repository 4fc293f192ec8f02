/*
 * Declares one callback receiving a vnet ID, device names and NeSubDeviceRecord objects.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

public interface SubDeviceListCallback {
    void onSubDeviceListLoaded(String vnetId, List<String> deviceNames, List<NeSubDeviceRecord> devices);
}
