package com.sn.vhome.service.callback;

/**
 * lat and lng arrive as strings, not numbers.
 */
public interface RemoteListener {
    void onRemoteChanged(String itemId,String result, String description, String extra, String lat, String lng);
    void onRemoteRemoved(String itemId);

    void onStatus(String status);

    void onStatusDetail(String lanip, String sn, String mac, String ver, String monitorport, String isLongConn);
}
