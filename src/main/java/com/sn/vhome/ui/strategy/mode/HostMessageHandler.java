/*
 * Main-thread handler that applies results to the host screen, where the what codes 251 to 255
 * each update hostItems, the adapter, the refresh helper or the progress dialog. Case 253 applies
 * a saved selection and reorders the list, case 255 replaces the list, and cases 251, 254 and 255
 * end with onConnected.
 */
package com.sn.vhome.ui.strategy.mode;

import android.os.Handler;

import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HostMessageHandler extends Handler {
    final ModeHomeHost host;

    HostMessageHandler(ModeHomeHost h) {
        host = h;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // This case also calls showUpgradeDialog, and does so after onConnected has run.
            case 251:
                host.editHelper.setRefreshing(false);
                host.editHelper.reset();
                host.onConnected();
                host.showUpgradeDialog();
                break;
            case 252:
                host.dismissProgressDialog();
                host.showToastText((String) msg.obj);
                break;
            case 253:
                host.dismissProgressDialog();
                if (null != msg.obj) {
                    @SuppressWarnings("unchecked")
                    List<String> macs = (List<String>) msg.obj;
                    // Every entry is cleared first so that only MACs in the message end up
                    // selected, and for each MAC only the first entry with an equal mac is marked.
                    for (AccessEntry am : host.hostItems) {
                        am.selected = false;
                    }
                    for (String mac : macs) {
                        for (AccessEntry am : host.hostItems) {
                            if (StringUtils.equalsNullSafe(am.mac, mac)) {
                                am.selected = true;
                                break;
                            }
                        }
                    }
                    // Selected entries move to the front and each group keeps its order, so A, B,
                    // C with C selected becomes C, A, B.
                    Map<Boolean, List<AccessEntry>> d =
                            ModeFilters.partitionByEnabled(host.hostItems);
                    List<AccessEntry> temp = new ArrayList<AccessEntry>();
                    temp.addAll(d.get(true));
                    temp.addAll(d.get(false));
                    // The combined list is built before clearing, and the same hostItems list
                    // object is handed to the adapter again.
                    host.hostItems.clear();
                    host.hostItems.addAll(temp);
                    host.hostAdapter.setItems(host.hostItems);
                    host.setEditMode(false);
                    host.requestUpdate();
                }
                break;
            case 254:
                host.showToastText((String) msg.obj);
                host.editHelper.setRefreshing(false);
                host.onConnected();
                break;
            case 255:
                // A null result leaves the current list as it is, but the refresh indicator still
                // stops.
                if (null != msg.obj) {
                    @SuppressWarnings("unchecked")
                    List<AccessEntry> allModes = (List<AccessEntry>) msg.obj;
                    host.hostItems.clear();
                    host.hostItems.addAll(allModes);
                    host.hostAdapter.setItems(host.hostItems);
                }
                host.editHelper.setRefreshing(false);
                host.onConnected();
                break;
            default:
                break;
        }
    }
}
