/*
 * Listener for data events; each of CallbackHub's four data notify methods calls one of its
 * methods.
 */
package com.sn.vhome.service.callback;

import org.json.JSONObject;

public interface DataCallback {

    void onDataSet(String from, String xmppResponse);
    void onJsonData(JSONObject jsonObject);

    void onDataChanged(String from, String deviceList);

    void onDataRemoved(String from);
}
