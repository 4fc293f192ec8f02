/*
 * Applies queued device updates to the fragment on the handler's thread. The message code picks
 * the owner method or adapter call to make. The payload is read from obj and from the Bundle keys
 * that the matching callback wrote. The handler reads and writes the fragment's devices list,
 * adapter and titleHolder directly, so initViews must have run first. Most cases drop a message
 * whose obj is null or that lacks its Bundle key.
 */
package com.sn.vhome.ui.kitchen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.sensor.SensorDevice;

import java.util.List;

class UiMessageHandler extends Handler {
    final KitchenFragment owner;

    UiMessageHandler(KitchenFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case KitchenFragment.MESSAGE_ONDEVICESTATE://更新设备状态
                // The casts below depend on the posting callback having put a TransferType in obj.
                if (msg.obj != null) {
                    Bundle b2 = msg.getData();
                    if (b2 != null && b2.containsKey("subDid")) {
                        TransferType state = (TransferType) msg.obj;
                        String subDid = b2.getString("subDid");
                        owner.updateDeviceState(subDid, state);
                    }
                }
                break;
            case KitchenFragment.MESSAGE_ONDEVICEINFO://更新设备信息
                // obj must hold a DeviceStatus, as onDeviceStatus sets it.
                if (msg.obj != null) {
                    Bundle b1 = msg.getData();
                    if (b1 != null && b1.containsKey("subDid")) {
                        String sbdId = b1.getString("subDid");
                        DeviceStatus d = (DeviceStatus) msg.obj;
                        owner.updateDeviceInfo(sbdId, d);
                    }
                }
                break;
            case KitchenFragment.MESSAGE_DEVICES_REFRESH://刷新指定的设备
                if (msg.obj != null) {
                    // The subDid here comes from onDeviceEvent.
                    String subDid = (String) msg.obj;
                    owner.refreshDevice(subDid);
                }
                break;
            // Passes false, so the value in obj is compared with each device's MAC rather than its
            // subDid.
            case KitchenFragment.MESSAGE_DEVICE_NAME:
                if (msg.obj != null) {
                    Bundle b3 = msg.getData();
                    if (b3 != null && b3.containsKey("nick")) {
                        String did = (String) msg.obj;
                        String nick = b3.getString("nick");
                        owner.updateDeviceName(did, nick, false);
                    }
                }
            // Passes true, so the value in obj is matched against subDid.
            case KitchenFragment.MESSAGE_DEVICE_NICK:
                if (msg.obj != null) {
                    Bundle b4 = msg.getData();
                    if (b4 != null && b4.containsKey("name")) {
                        String subDid = (String) msg.obj;
                        String name = b4.getString("name");
                        owner.updateDeviceName(subDid, name, true);
                    }
                }
                break;

            case KitchenFragment.MESSAGE_ONDEVICESLOADED:
                // The indicator is turned off even when obj is null.
                owner.titleHolder.setLoadingState(false);
                if (msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    List<DeviceInfo2> devices = (List<DeviceInfo2>) msg.obj;
                    // The list is emptied and refilled in place rather than replaced, so the
                    // fragment and the adapter keep sharing one instance. For example, 3 shown and
                    // 5 loaded leaves exactly 5.
                    owner.devices.clear();
                    owner.devices.addAll(devices);
                    owner.adapter.setDevices(owner.devices);
                    // The empty view follows the adapter's count after setDevices.
                    owner.updateEmptyView(owner.adapter.getCount());
                }
                break;
            case KitchenFragment.MESSAGE_SENSOR_REMOVED:
                Bundle bd = msg.getData();
                // The key is lowercase "subdid", matching what onDeviceItemsRemoved writes.
                if (msg.obj != null && bd != null && bd.containsKey("subdid")) {
                    @SuppressWarnings("unchecked") List<SensorDevice> subDevices = (List<SensorDevice>) msg.obj;
                    String subDid = bd.getString("subdid");
                    if (subDid != null) {
                        owner.adapter.putSubDevices(subDid, subDevices);
                        owner.adapter.notifyDataSetChanged();
                    }

                }
                break;
            case KitchenFragment.MESSAGE_SENSOR_REMOVED2:
                Bundle bd2 = msg.getData();
                if (msg.obj != null && bd2 != null && bd2.containsKey("did")) {
                    String s2 = (String) msg.obj;
                    // The value under "did" is the subDid written by onDeviceItemOther, and s2 is
                    // the subNid to remove.
                    String did = bd2.getString("did");
                    if (s2 != null) {
                        owner.adapter.removeSubDevice(did, s2);
                        owner.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case KitchenFragment.MESSAGE_DEVICESLOADED:
                // Turns the indicator off and re-checks the empty view without changing the list.
                owner.titleHolder.setLoadingState(false);
                owner.updateEmptyView(owner.adapter.getCount());
                break;
            case KitchenFragment.HANDLER_SET_LOADING_FALSE:
                // Goes through setLoading(false), which leaves the indicator as it is but still
                // asks the service to refresh.
                owner.setLoading(false);
                break;
            default:
                break;
        }
    }
}
