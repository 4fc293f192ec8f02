/*
 * Declares one callback delivering NeSubDeviceRecord objects with a Ne500Defines.SubDevType value
 * passed as typeFilter.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

public interface SubDeviceTypeCallback {
    void onSubDeviceTypeLoaded(String vnetId, Ne500Defines.SubDevType typeFilter, List<NeSubDeviceRecord> devices);
}
