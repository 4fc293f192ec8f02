/*
 * Dispatches SwHome's handler messages by msg.what, updating the parent's pages, device list,
 * sensor lists and busy state. 221 and 222 end a page load, 223 requests the added devices, 255
 * and 254 end a device-list refresh, and 170 and 171 update a sensor list. Cases 172 to 174 finish
 * a pending add and read the mode and addEnabled fields that SwHomeItemClickListener sets when it
 * starts an add. Several cases read obj or a data Bundle under fixed keys.
 */
package com.sn.vhome.ui.sw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.List;

class SwHomeHandler extends Handler {
	final SwHome parent;
    SwHomeHandler(SwHome swhome) {
        this.parent = swhome;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
        // Codes not listed here match no case and are ignored.
        switch (msg.what) {
        case 221:
            // showState(1) runs before the null check, so the state changes even when no list
            // arrives.
            parent.showState(1);
            if (msg.obj != null) {
                List data = (List) msg.obj;
                Logger.debug(parent.getClassName(), "SWHome: Get SW DDLT : list = " + data.size());
                parent.refreshPages(data);
            }
            break;
        // Get SW failed.
        case 222:
            parent.showState(1);
            String error = (String) msg.obj;
            parent.showToastText(error);
            break;
        case 223:
            if (parent.nexusService != null) {
                // Only an offline code moves the state back to 1; every code still goes to
                // showTaskFailure.
                int code = parent.nexusService.requestAddedDevices(parent.nid, parent.did, parent.name);
                if (DeviceCapabilityUtils.isOfflineCode(code)) {
                    parent.showState(1);
                }
                parent.showTaskFailure(code);
            }
            break;
        case 237:
            parent.finish();
            break;
        case 238:
            // obj serves only as a presence flag here; its value is never read.
            if (msg.obj != null) {
                parent.updateAddEntry(false);
            }
            break;
        case 250:
            if (msg.obj != null) {
                String errorText = (String) msg.obj;
                // updateAddEntry runs only when removeDevice returns true for the text in obj.
                if (parent.removeDevice(errorText)) {
                    parent.updateAddEntry(false);
                }
            }
            break;
        // Rename sw.
        case 251:
            Bundle nameData = msg.getData();
            // The id in obj and a "name" entry in the Bundle are both needed. true marks this as a
            // name update, while case 252 passes false for a nick.
            if (msg.obj != null && nameData != null && nameData.containsKey("name")) {
                String renamedId = (String) msg.obj;
                String name = nameData.getString("name");
                parent.updateDeviceState(renamedId, name, true);
            }
            break;
        case 252:
            Bundle nickData = msg.getData();
            if (msg.obj != null && nickData != null && nickData.containsKey("nick")) {
                String nickId = (String) msg.obj;
                String nick = nickData.getString("nick");
                parent.updateDeviceState(nickId, nick, false);
            }
            break;
        // Refresh all sw.
        case 255:
            // The progress is hidden before the null check and toggleEmptyView runs after it, so a
            // null list still ends the refresh and sets the empty view from the adapter's current
            // count.
            parent.refreshHolder.setProgressVisible(false);
            if (msg.obj != null) {
                @SuppressWarnings("unchecked")
                List<DeviceInfo2> list = (List<DeviceInfo2>) msg.obj;
                // The new list is copied into parent.devices, and the adapter is then given
                // parent.devices itself, so the adapter and the activity share one list.
                parent.devices.clear();
                parent.devices.addAll(list);
                parent.deviceAdapter.setDevices(parent.devices);
            }
            parent.toggleEmptyView(parent.deviceAdapter.getCount());
            break;
        case 254:
            parent.refreshHolder.setProgressVisible(false);
            parent.showToastText((String) msg.obj);
            break;
        case 172:
            parent.updateAddEntry(false);
            parent.stopRefresh();
            // The success toast appears only if addEnabled is set. The page for the mode recorded
            // when the add started is then removed.
            if (parent.addEnabled) {
                parent.showToast(R.string.success_conf_setting);
            }
            parent.removePageOf(parent.mode);
            parent.showState(1);
            parent.updateAddEntry(false);
            break;
        case 173:
            parent.stopRefresh();
            if (parent.addEnabled) {
                parent.showToastText((String) msg.obj);
            }
            // Among these three cases, only this one clears addEnabled; 172 and 174 leave it as it
            // was.
            parent.addEnabled = false;
            parent.showState(1);
            break;
        case 174:
            parent.stopRefresh();
            // Drops any other pending 174 messages so that queued copies of this timeout do not
            // run afterwards.
            parent.handler.removeMessages(174);
            if (parent.addEnabled) {
                parent.showToast(R.string.ipc_set_timeout);
            }
            parent.showState(1);
            break;
        case 170:
            // Unlike most cases, obj and the Bundle are used without null checks, so both must be
            // present. The Bundle's "subdid" value is the key under which the adapter stores this
            // list.
            List<SensorDevice> sensors = (List<SensorDevice>) msg.obj;
            Bundle data = msg.getData();
            String swSid = data.getString("subdid");
            Logger.debug(parent.getClassName(), "SWHome: Get Sensors List Success: subDid = " + swSid + "; list size = " + sensors.size());
            if (swSid != null) {
                parent.deviceAdapter.putSensors(swSid, sensors);
                parent.deviceAdapter.notifyDataSetChanged();
            }
            break;
        case 171:
            // obj holds the sub id of the removed sensor, and the Bundle's "did" value is the
            // adapter key. removeSensor matches the sub id against sensor names ignoring case.
            String subDid = (String) msg.obj;
            Logger.debug(parent.getClassName(), "SWHome: Del Sensor Success: subDid = " + subDid);
            Bundle data2 = msg.getData();
            String did = data2.getString("did");
            if (subDid != null) {
                parent.deviceAdapter.removeSensor(did, subDid);
                parent.deviceAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
