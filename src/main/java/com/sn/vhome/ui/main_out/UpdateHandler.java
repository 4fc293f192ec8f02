/*
 * Applies service events to MyselfFragment on the handler's looper thread, choosing the action by
 * msg.what codes 246 to 255. Each case with a payload first checks that obj is non-null and that
 * the bundle holds the key its sender used, and drops the message otherwise. It then calls the
 * fragment or its adapter. Codes 253 and 254 stop the spinner, and 252 starts a silent list
 * request.
 */
package com.sn.vhome.ui.main_out;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.sensor.SensorDevice;

import java.util.List;

class UpdateHandler extends Handler {
    /**
     * Fields of this fragment, such as adapter, loading and devices, are read directly here, so
     * they must be set by initViews before any message is handled.
     */
    final MyselfFragment owner;

    UpdateHandler(MyselfFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle;
        switch (msg.what) {
            case 246:
                bundle = msg.getData();
                // The sub-device value is in obj and the did is in the bundle. The adapter drops
                // that sub-device, and the list is redrawn.
                if (msg.obj != null && bundle != null && bundle.containsKey("did")) {
                    String temp = (String) msg.obj;
                    String did = bundle.getString("did");
                    if (temp != null) {
                        owner.adapter.removeSubDevice(did, temp);
                        owner.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 247:
                bundle = msg.getData();
                if (msg.obj != null && bundle != null && bundle.containsKey("subdid")) {
                    // An unchecked cast: under this code, obj is expected to be the list posted by
                    // onDeviceItemsRemoved.
                    List<SensorDevice> sensorDeviceList = (List<SensorDevice>) msg.obj;
                    String subDid = bundle.getString("subdid");
                    if (subDid != null) {
                        owner.adapter.putSubDevices(subDid, sensorDeviceList);
                        owner.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 248: //Device Data Changed
                bundle = msg.getData();
                if (msg.obj != null && bundle != null && bundle.containsKey("subDid")) {
                    String subDid = bundle.getString("subDid");
                    DeviceStatus deviceStatus = (DeviceStatus) msg.obj;
                    owner.updateDeviceInfo(subDid, deviceStatus);
                }
                break;
            case 249:
                bundle = msg.getData();
                if (msg.obj != null && bundle != null && bundle.containsKey("subDid")) {
                    TransferType type = (TransferType) msg.obj;
                    String subDid = bundle.getString("subDid");
                    owner.updateDeviceStatus(subDid, type);
                }
                break;
            case 250:
                bundle = msg.getData();
                if (msg.obj != null && bundle != null && bundle.containsKey("name")) {
                    String subDid = (String) msg.obj;
                    String name = bundle.getString("name");
                    owner.updateName(subDid, name, true);
                }
                break;
            case 251:
                bundle = msg.getData();
                if (msg.obj != null && bundle != null && bundle.containsKey("nick")) {
                    String did = (String) msg.obj;
                    String nick = bundle.getString("nick");
                    owner.updateName(did, nick, false);
                }
                break;
            case 252:
                owner.setLoading(false);
                break;
            case 253:
                // Stops the spinner and sets the empty view from the adapter's current count,
                // without touching the rows.
                owner.loading.setLoadingState(false);
                owner.updateEmptyView(owner.adapter.getCount());
                break;
            case 254:
                // The spinner stops even when obj is null, and in that case the old rows stay.
                owner.loading.setLoadingState(false);
                if (msg.obj != null) {
                    List<DeviceInfo2> infos = ((List<DeviceInfo2>) msg.obj);
                    // Clearing and refilling owner.devices replaces the rows in place. The list is
                    // then handed to the adapter, and the empty view follows its count, so 0 rows
                    // shows the placeholder.
                    owner.devices.clear();
                    owner.devices.addAll(infos);
                    owner.adapter.setDevices(owner.devices);
                    owner.updateEmptyView(owner.adapter.getCount());
                }
                break;
            case 255:
                if (msg.obj != null) {
                    String subDid = (String)msg.obj;
                    // removeDevice compares this did with each row's subDid and only evicts a
                    // cached bitmap for the first match.
                    owner.removeDevice(subDid);
                }
                break;
        }
    }

}
