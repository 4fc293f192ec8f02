/*
 * Declares device list callbacks taking a PrivateData request, DelimitedList lists, a FloorOp and
 * an untyped result; the named variant also receives a new list string.
 */
package com.sn.vhome.service.callback;

import java.util.List;

import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.chat.FloorOp;
import com.sn.vhome.task3.PrivateData;

public interface DeviceListCallback2 {
    void onDeviceListLoaded(PrivateData request, List<DelimitedList> lists, FloorOp op, Object result);
    void onDeviceListNamed(PrivateData request, List<DelimitedList> oldList, FloorOp oldOp, Object oldResult, String newList);
}
