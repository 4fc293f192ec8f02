/*
 * Reports a status by item id alone, or in detail with result, description, an extra string, and
 * lat and lng strings.
 */
package com.sn.vhome.service.callback;

public interface RemoteListener {
    void onStatusDetail(String itemId,String result, String description, String extra, String lat, String lng);
    void onStatus(String itemId);
}
