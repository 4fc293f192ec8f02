/*
 * Drives the GWWifiSearch scan on the handler's thread. Code 255 loads the found SSIDs and the
 * ones to highlight. Codes 254 and 252 end the search with an error. Code 253 schedules a repeat
 * query as 251. Code 251 sends the query and ends the search only if it was rejected as offline.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;
import java.util.Map;

class GWWifiSearchHandler extends Handler {
    final GWWifiSearch search;

    GWWifiSearchHandler(GWWifiSearch search) {
        this.search = search;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 255) {
            if (msg.obj != null) {
                // The map must hold lists under "ssid" and "color_ssid". Both activity lists are
                // refilled in place and handed to the adapter.
                Map<String, List<String>> map = (Map<String, List<String>>) msg.obj;
                search.ssidList.clear();
                search.ssidList.addAll(map.get("ssid"));
                search.colorSsidList.clear();
                search.colorSsidList.addAll(map.get("color_ssid"));
                search.resultAdapter.setSsids(search.ssidList, search.colorSsidList);
            }
            search.setSearching(false);
            search.updateResultViews();
        } else if (msg.what == 254) {
            // The error is shown only when no SSIDs are listed, so a failure after earlier results
            // keeps the list without a toast.
            if (search.resultAdapter.getCount() == 0) {
                search.showToastText((String) msg.obj);
            }
            search.setSearching(false);
            search.updateResultViews();
        } else if (msg.what == 252) {
            search.showToastText((String) msg.obj);
            search.setSearching(false);
            search.updateResultViews();
        } else if (msg.what == 253) {
            // 6秒后再次查询列表
            search.handler.removeMessages(251);
            // Removing any pending 251 first keeps only one query scheduled. The 251 case runs
            // 6000 ms later.
            search.handler.sendEmptyMessageDelayed(251, 1000 * 6);
        } else if (msg.what == 251) {
            if (search.nexusService != null) {
                int errorOk = search.nexusService.queryWifiList(null, search.deviceId);
                // A result that is not offline keeps the search running while it waits for a later
                // reply.
                if (DeviceCapabilityUtils.isOfflineCode(errorOk)) {
                    search.setSearching(false);
                    search.updateResultViews();
                    if (search.resultAdapter.getCount() == 0) {
                        search.showTaskFailure(errorOk);
                    }
                }
            }
        }
    }
}
