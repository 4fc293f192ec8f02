/*
 * Listener for a list of sub-device records, labelled with a code and a type.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

public interface SubDeviceCallback {
     void onSubDevices(String code,String type,List<NeSubDeviceRecord> recordList);
}
