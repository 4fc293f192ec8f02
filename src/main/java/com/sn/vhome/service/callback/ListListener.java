/*
 * Reports an integer size through onIndex, or a changed list of Device2 items.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Device2;

import java.util.List;

public interface ListListener {
    void onIndex(int relSize);
    void onDevicesChanged(List<Device2> virusList);
}
