/*
 * Single listener receiving a list of DeviceInfo2 records.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

public interface RecordListCallback {
    void onRecordsLoaded(List<DeviceInfo2> records);
}
