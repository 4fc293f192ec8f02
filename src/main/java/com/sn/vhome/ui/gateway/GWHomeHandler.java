/*
 * Applies messages to the GWHome screen it holds, choosing the action by msg.what. Some codes fill
 * text fields from a DeviceRecord or a Bundle, some store the connection state, nid or attention
 * mode on GWHome, and others start flow polling, request device info, show a toast, set a tag on a
 * menu item or finish the screen. Because it runs on the looper of the thread that built it,
 * GWHome's views are touched on that thread. Codes with no case are ignored.
 */
package com.sn.vhome.ui.gateway;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.model.DeviceRecord;

/**
 * 网关首页消息处理Handler
 */
class GWHomeHandler extends Handler {
    final GWHome home;
    GWHomeHandler(GWHome home) {
        this.home = home;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 254 carries a connection state string for the name text, then enables and
            // starts flow polling.
            case 254:
                home.titleBar5.setRefreshing(false);
                String connectState = (String) msg.obj;
                home.setNameText(connectState);
                home.flowPollEnabled = true;
                home.startFlowTimer();
                break;
            // Code 255 always stops the refresh indicator, then copies only the non-null fields of
            // the DeviceRecord; a null record changes nothing else.
            case 255:
                home.titleBar5.setRefreshing(false);
                if (null != msg.obj) {
                    DeviceRecord device = (DeviceRecord) msg.obj;
                    if (null != device.getRoom()) {
                        home.setVersionText(device.getRoom(), true);
                    }
                    if (null != device.getLocation()) {
                        home.setUptimeText(device.getLocation());
                    }
                    if (null != device.getModel()) {
                        home.setModeText(device.getModel());
                    }
                    if (null != device.getVersion()) {
                        // The unboxed version number is the update state; firmware and uuid, when
                        // present, go along as the newest version and file, otherwise null.
                        int sysNewest = device.getVersion();
                        String sysNewestVer = null != device.getFirmware() ? device.getFirmware() : null;
                        String sysNewestFile = null != device.getUuid() ? device.getUuid() : null;
                        home.setVersionState(sysNewest, sysNewestVer, sysNewestFile);
                    }
                    if (null != device.getIp()) {
                        home.setIpText(device.getIp());
                    }
                    // Flow figures are shown only when both times are present, with create time
                    // first and update time second, and flow polling is then enabled and started
                    // again.
                    if (null != device.getUpdateTime() && null != device.getCreateTime()) {
                        home.showFlow(device.getCreateTime(), device.getUpdateTime());
                        home.flowPollEnabled = true;
                        home.startFlowTimer();
                    }
                    if (null != device.getType()) {
                        home.setDeviceState(device.getType());
                    }
                }
                if (null != msg.getData()) {
                }
                break;
            case 243:
                if (null != msg.obj) {
                    home.connectState = (String) msg.obj;
                    home.setDeviceIcon(home.deviceType);
                    // Only a state equal to the available constant's string form triggers
                    // onConnected; every non-null state still refreshes the device icon.
                    if (org.jivesoftware.smack.c.q.available.toString().equals(home.connectState)) {
                        home.onConnected();
                    }
                }
                break;
            case 239:
                if (null != msg.obj) {
                    home.nid = (String) msg.obj;
                }
                break;
            case 244:
                Bundle data = msg.getData();
                if (null != data) {
                    // Code 244 updates only the keys present in the Bundle; hasNew is paired with
                    // the newVersion and desc already stored on GWHome.
                    if (data.containsKey("hasNew")) {
                        int sysNewest = data.getInt("hasNew");
                        home.setVersionState(sysNewest, home.newVersion, home.desc);
                    }
                    if (data.containsKey("version")) {
                        String version = data.getString("version");
                        home.setVersionText(version, true);
                    }
                    if (data.containsKey("uptime")) {
                        String uptime = data.getString("uptime");
                        home.setUptimeText(uptime);
                    }
                    if (data.containsKey("deviceType")) {
                        String mode = data.getString("deviceType");
                        home.setModeText(mode);
                    }
                }
                break;
            case 242:
                Bundle bundle = msg.getData();
                // Both flow keys must be present; getLong returns 0 for a missing key, so this
                // check keeps a half-filled Bundle from showing zero.
                if (null != bundle && bundle.containsKey("flowDown") && bundle.containsKey("flow")) {
                    Long download, all;
                    download = bundle.getLong("flowDown");
                    all = bundle.getLong("flow");
                    if (null != all && null != download) {
                        // Total flow goes first and download second.
                        home.showFlow(all, download);
                    }
                }
                break;
            case 252:
                home.setLocalSettingsVisible(msg.arg1);
                break;
            // Code 245 only stores the mode on GWHome, while code 240 passes it to setDeviceState.
            case 245:
                if (null != msg.obj) {
                    home.deviceState = (AttentionMode) msg.obj;
                }
                break;
            case 240:
                if (null != msg.obj) {
                    AttentionMode mode = (AttentionMode) msg.obj;
                    home.setDeviceState(mode);
                }
                break;
            case 246:
                // Requests device info for the nid stored on GWHome, which code 239 sets.
                home.requestDeviceInfo(home.nid);
                break;
            case 250:
                if (null != msg.obj) {
                    String text = (String) msg.obj;
                    home.showToast(text);
                }
                break;
            case 251:
                home.finish();
                break;
            // Codes 249, 247 and 248 set the tag of the host, ipc and alert menu items to arg1.
            case 249:
                home.setDeviceTag(GwMenuItem.host, msg.arg1);
                break;
            case 247:
                home.setDeviceTag(GwMenuItem.ipc, msg.arg1);
                break;
            case 248:
                home.setDeviceTag(GwMenuItem.alert, msg.arg1);
                break;
            case 253:
                if (null != msg.obj) {
                    String name = (String) msg.obj;
                    home.setVersionText(name, true);
                }
                break;
        }
    }
}
