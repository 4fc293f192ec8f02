package com.sn.vhome.service.callback;

import com.sn.vhome.model.Device2;

import java.util.List;

/**
 * Size and list arrive through separate calls.
 */
public interface ListListener {
    void onListSize(int relSize);
    void onListLoaded(List<Device2> virusList);

    void onIndex(int type);

    void onDevicesChanged(List<Device2> devices);
}
