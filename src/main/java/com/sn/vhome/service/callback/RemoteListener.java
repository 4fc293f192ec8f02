package com.sn.vhome.service.callback;

/**
 * lat and lng arrive as strings, not numbers.
 */
public interface RemoteListener {
    void onRemoteChanged(String itemId,String result, String description, String extra, String lat, String lng);
    void onRemoteRemoved(String itemId);
}
