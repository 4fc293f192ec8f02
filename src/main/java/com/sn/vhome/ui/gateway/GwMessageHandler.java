/*
 * Applies results posted for the gateway home screen to the GWHome2 UI, switching on msg.what. It
 * rebuilds the item list from cached groups and devices, and updates the title, counts, version
 * text and badge dot. It also removes items and starts reloads or reconnects. Both list messages
 * build the same order: addMenuItems entries, ITEM_CHAT, groups, devices, then ITEM_ADD. Messages
 * with a what value not listed here are ignored.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Device2;

import java.util.List;

class GwMessageHandler extends Handler {
    final GWHome2 home;

    /**
     * The implicit Handler constructor binds to the Looper of the creating thread, so messages are
     * handled on that thread.
     */
    GwMessageHandler(GWHome2 home) {
        this.home = home;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 245:
                home.finish();
                break;
            case 251:
                // device name changed
                if (msg.obj != null) {
                    home.deviceName = (String) msg.obj;
                    home.getTitleBar().setTitleTag(home.deviceName);
                }
                break;
            case 255:
                // group list loaded
                if (msg.obj != null) {
                    List list = (List) msg.obj;
                    // The group cache is replaced before the list is rebuilt, so the count below
                    // and any later device-list message see the new groups.
                    home.groups.clear();
                    home.groups.addAll(list);
                    home.items.clear();
                    home.addMenuItems();
                    home.items.add("ITEM_CHAT");
                    home.items.addAll(list);
                    home.items.addAll(home.devices);
                    home.items.add("ITEM_ADD");
                    home.adapter.setItems(home.items);

                    // For example, 2 groups and 5 devices give 7, which is formatted into
                    // connect_device_cnt_desc.
                    int cnt = home.groups.size() + home.devices.size();
                    home.descText.setText(String.format(home.getString(R.string.connect_device_cnt_desc), cnt));
                }
                // Runs even when obj is null, so an empty reply still ends the pull-to-refresh
                // spinner.
                home.refreshLayout.setRefreshing(false);
                break;
            case 254:
                // loading failed: show the error and keep at least the fixed entries
                home.showToastText((String) msg.obj);
                home.refreshLayout.setRefreshing(false);
                // Only an empty adapter is rebuilt, so a list already shown survives the failure;
                // the rebuilt list holds just the menu entries plus chat and add.
                if (home.adapter.getCount() == 0) {
                    home.items.clear();
                    home.addMenuItems();
                    home.items.add("ITEM_CHAT");
                    home.items.add("ITEM_ADD");
                    home.adapter.setItems(home.items);
                }
                break;
            case 239:
                // device list loaded
                if (msg.obj != null) {
                    List list = (List) msg.obj;
                    home.devices.clear();
                    home.devices.addAll(list);
                    home.items.clear();
                    home.addMenuItems();
                    home.items.add("ITEM_CHAT");
                    // The cached groups are reused, so whichever of the group and device messages
                    // arrives second produces the full list.
                    home.items.addAll(home.groups);
                    home.items.addAll(list);
                    home.items.add("ITEM_ADD");
                    home.adapter.setItems(home.items);

                    int cnt = home.groups.size() + home.devices.size();
                    home.descText.setText(String.format(home.getString(R.string.connect_device_cnt_desc), cnt));
                }
                break;
            case 249:
                // item state: arg1 == 1 means on
                if (msg.obj != null) {
                    String did = (String) msg.obj;
                    // The device id travels in obj and the sub-device id in the message bundle
                    // under the subDid key; arg1 carries the on state.
                    String subDid = msg.getData().getString(IntentKey.subDid.getKey5());
                    home.updateItemState(msg.arg1 == 1, subDid, did);
                }
                break;
            case 241:
                home.adapter.setChatCount(msg.arg1);
                break;
            case 246:
                home.dismissProgressDialog();
                home.showToastText((String) msg.obj);
                break;
            case 240:
                if (msg.obj != null) {
                    Device2 info = (Device2) msg.obj;
                    home.showVersion(info.version);
                }
                break;
            case 247:
                if (msg.obj != null) {
                    String did = (String) msg.obj;
                    home.removeItem(did);
                }
                home.dismissProgressDialog();
                break;
            case 244:
                // An arg1 of 1 refreshes the items already held; any other value requests the
                // device list again.
                if (msg.arg1 == 1) {
                    home.refreshItems();
                } else {
                    home.requestDevices();
                }
                break;
            case 243:
                // connection state changed
                if (msg.obj != null) {
                    String state = (String) msg.obj;
                    // Only a state string equal to the available presence value triggers
                    // onConnected; every other state is ignored.
                    if (org.jivesoftware.smack.c.q.available.toString().equals(state)) {
                        home.onConnected();
                    }
                }
                break;
            case 242:
                home.requestDeviceStatus();
                break;
            case 253:
                // device record loaded
                if (msg.obj != null) {
                    DeviceRecord r = (DeviceRecord) msg.obj;

                    // Null is checked first because comparing the boxed version with 1 unboxes it;
                    // only a version of exactly 1 shows the dot.
                    if (r.getVersion() != null && r.getVersion() == 1) {
                        home.newDot.setVisibility(View.VISIBLE);
                    } else {
                        home.newDot.setVisibility(View.GONE);
                    }
                    if (r.getRoom() != null) {
                        home.showVersion(r.getRoom());
                    }

                    // The record's device id is adopted as node id only while none is set,
                    // followed by onConnected; an existing node id is never replaced here.
                    if (home.nodeId == null && r.getDeviceId() != null) {
                        home.nodeId = r.getDeviceId();
                        home.onConnected();
                    }
                }
                break;
            case 250:
                home.adapter.setHostCount(msg.arg1);
                break;
        }
    }
}
