/*
 * Drives NEWifiScanActivity's add-device flow from messages keyed by msg.what. Message 252
 * delivers the DeviceKey and picks the next step by its port, arming a 20000 ms timer as message
 * 247. Message 249 checks a status map for public network access, then continues to
 * NEWifiSetProcess or to the setup activity. Messages 247, 250, 253 and 254 show a
 * failed-connection result with a retry button. Most steps act only while isScanning() holds, so
 * messages arriving after scanning stops are ignored.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.gateway.ConnectionState;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.gateway.PppoeStatus;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.IntentKey;

import java.util.List;
import java.util.Map;

class ScanActivityHandler extends Handler {
    final NEWifiScanActivity scanActivity;

    ScanActivityHandler(NEWifiScanActivity activity) {

        super();
        scanActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 255:
                if (msg.obj != null) {
                    List list = (List) msg.obj;
                    // Reports the count, including 0, to setContentState, and builds pages only
                    // from a non-empty list.
                    scanActivity.setContentState(list.size());
                    if (list != null && list.size() > 0) {
                        scanActivity.setPages(list);
                    }
                }
                break;
            case 248:
                // Runs only while scanning; otherwise the message is dropped.
                if (scanActivity.isScanning()) {
                    scanActivity.startSetupActivity(scanActivity.device.userId, scanActivity.device.channel);
                }
                break;
            case 249:
                // 前端AP设备连接成功后，确认是否连接上公网
                if (scanActivity.isScanning()) {
                    // done stays false when the map is null or the checked status is not
                    // connected, and that sends the user to the setup activity.
                    boolean done = false;
                    Map<String, String> status = (Map<String, String>) msg.obj;
                    if (status != null) {
                        String workmode = status.get(GwConfigKey.gwMode.getValue());
                        boolean isap = (workmode != null && workmode.equals(NetworkType2.wifi.getValue()));
                        if (isap) {// workmode必须为ap
                            // In AP mode, gwWifiStatus is compared with PppoeStatus.Connected.
                            String status1 = status.get(GwConfigKey.gwWifiStatus.getValue());
                            // A missing status breaks out of the switch at once, so neither the
                            // next screen nor the setup screen starts.
                            if (status1 == null) {
                                break;
                            }
                            if (PppoeStatus.Connected.getValue().equals(status1)) {// 客户端
                                // 接入路由器成功，则提示接入成功
                                done = true;
                            }
                        } else {// workmode大于ap模式
                            // Other modes compare gwWanStatus with ConnectionState.Connected, with
                            // the same early exit when the status is missing.
                            String status3 = status.get(GwConfigKey.gwWanStatus.getValue());
                            if (status3 == null) {
                                break;
                            }
                            if (ConnectionState.Connected.getValue().equals(status3)) {// WAN口接入成功，则返回Connected状态
                                done = true;
                            }
                        }
                    }
                    if (done) {
                        // Scanning is checked again before launching. The result screen gets the
                        // device's userId and channel as the did and type extras, and this
                        // activity then finishes.
                        if (scanActivity.isScanning()) {
                            Intent finishIntent = new Intent(scanActivity, NEWifiSetProcess.class);
                            finishIntent.putExtra(IntentKey.did.getKey5(), scanActivity.device.userId);
                            finishIntent.putExtra(IntentKey.type.getKey5(), scanActivity.device.channel);
                            scanActivity.startActivityForResult(finishIntent, 255);
                            scanActivity.finish();
                        }
                    } else {
                        if (scanActivity.isScanning()) {
                            scanActivity.startSetupActivity(scanActivity.device.userId, scanActivity.device.channel);
                        }
                    }
                }
                break;
            case 247:
                // Posted 20000 ms after an add or reset request unless removed first. It shows the
                // failure and clears scanning, so later status messages are ignored.
                scanActivity.showConnectResult(scanActivity.getString(R.string.setting_mobie_connecting_fail), false, R.string.retry);
                if (scanActivity.isScanning()) {
                    scanActivity.scanning = false;
                }
                break;
            case 250:
                scanActivity.showConnectResult(scanActivity.getString(R.string.setting_mobie_connecting_fail), false, R.string.retry);
                // Unlike 247, these failures also cancel the service's scan or connection when a
                // service exists, and they leave scanning unchanged.
                if (scanActivity.nexusService != null) {
                    scanActivity.nexusService.cancelScan();
                }
                break;
            case 253:
            case 254:
                // Removes any queued 254, so a pending one does not show the failure a second
                // time.
                scanActivity.handler.removeMessages(254);
                scanActivity.showConnectResult(scanActivity.getString(R.string.setting_mobie_connecting_fail), false, R.string.retry);
                if (scanActivity.nexusService != null) {
                    scanActivity.nexusService.cancelConnect();
                }
                break;
            case 251:
                // Asks the service for the device status only when a service exists and scanning
                // is on.
                if (scanActivity.nexusService != null) {
                    if (scanActivity.isScanning()) {
                        scanActivity.nexusService.requestDeviceStatus(scanActivity.device.userId, true);
                    }
                }
                break;
            case 252:
                if (msg.obj != null) {
                    if (msg.obj instanceof DeviceKey) {
                        // The device is stored first because every later step reads userId and
                        // channel from it; removing the pending 247 leaves only the new timer able
                        // to fire.
                        scanActivity.device = (DeviceKey) msg.obj;
                        scanActivity.handler.removeMessages(247);
                        switch (scanActivity.device.port) {
                            // Port 0 sends an add request and port 1 a reset request, each
                            // followed by a 20000 ms timeout posted as 247.
                            case 0:
                                if (scanActivity.nexusService != null) {
                                    scanActivity.nexusService.sendAddRequest(scanActivity.device.userId);
                                }
                                scanActivity.handler.sendEmptyMessageDelayed(247, 20000);
                                break;
                            case 1:
                                if (scanActivity.nexusService != null) {
                                    scanActivity.nexusService.sendResetRequest(scanActivity.device.userId);
                                }
                                scanActivity.handler.sendEmptyMessageDelayed(247, 20000);
                                break;
                            case 2:
                                // Port 2 asks for the device status at once, with no timer.
                                if (scanActivity.isScanning()) {
                                    scanActivity.nexusService.requestDeviceStatus(scanActivity.device.userId, true);
                                }
                                break;
                            case 3:
                                // Port 3 shows a prompt with a confirm button and true for the
                                // second argument, and port 4 opens the user screen for this
                                // device; other port values do nothing.
                                scanActivity.showConnectResult(scanActivity.getString(R.string.us_user_prompt), true, R.string.confirm);
                                break;
                            case 4:
                                scanActivity.startBeUserActivity(scanActivity.device);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
