/*
 * Callback contract for the sub-devices of an id, given as text or as a NeSubDeviceRecord list.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

public interface SubDeviceListener {
    void onSubDeviceText(String id, String text);

    void onSubDevices(String id, List<NeSubDeviceRecord> subDevices);
}
