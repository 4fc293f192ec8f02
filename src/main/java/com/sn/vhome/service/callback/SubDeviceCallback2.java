/*
 * Declares four sub-device callbacks keyed by vnet ID: a received record list, an addition, a
 * removal, and an update carrying one NeSubDeviceRecord.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

public interface SubDeviceCallback2 {
    void onSubDeviceListReceived(String vnetId, String updateTime, List<NeSubDeviceRecord> devices);
    void onSubDeviceAdded(String vnetId, String eventType, String deviceData, String timestamp);
    void onSubDeviceRemoved(String vnetId, String updateTime, String eventType);
    void onSubDeviceUpdated(String vnetId, String updateTime, String deviceData, NeSubDeviceRecord device);
}
