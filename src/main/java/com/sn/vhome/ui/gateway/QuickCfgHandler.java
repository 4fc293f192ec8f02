/*
 * Drives the gateway quick local configuration screen from messages that the service, timers and
 * wifi checks post, all handled on this handler's thread. Code 0 brings a config map, which either
 * feeds a pending apply (when waitingForResult is set) or fills the form fields. Later codes
 * dismiss progress dialogs, report results, advance the progress bar, track the phone's wifi
 * connection and spot the gateway in a reported device list. The state lives on the activity
 * (configMap, waitingForResult, firstLoad, progressStep, wifiInfo, gwModel), so this class and
 * GWQuickLocalCfgSet must agree on which fields each code reads and writes.
 */
package com.sn.vhome.ui.gateway;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.gateway.BooleanFlag;
import com.sn.vhome.gateway.ConnectionState;
import com.sn.vhome.gateway.EnabledState;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.gateway.PppoeStatus;
import com.sn.vhome.gateway.WanType;
import com.sn.vhome.model.Device2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class QuickCfgHandler extends Handler {
    final GWQuickLocalCfgSet activity;

    QuickCfgHandler(GWQuickLocalCfgSet gwquicklocalcfgset) {
        activity = gwquicklocalcfgset;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            // Code 0: obj is the gateway config map; a null map is ignored and the apply button is
            // left as it is.
            case 0: // '\0'
                if(message.obj != null) {
                    activity.applyButton.setEnabled(true);
                    activity.applyButton.setText(R.string.setting);
                    activity.configMap = (Map) message.obj;
                    // Message.getData creates an empty bundle when none was attached, so a missing
                    // flag reads as false.
                    boolean isRefresh = message.getData().getBoolean("isRefresh");
                    String wanType = activity.configMap.get(GwConfigKey.gwMode.getValue());
                    // The gwMode value decides which status key matters: the wifi status in wifi
                    // mode, and the WAN status otherwise.
                    if(wanType != null && wanType.equals(NetworkType2.wifi.getValue())) {
                        String wifiStatus = activity.configMap.get(GwConfigKey.gwWifiStatus.getValue());
                        if(wifiStatus != null) {
                            // While an apply is waiting for its outcome, the status goes to the
                            // activity instead of refilling the form, so the fields the user typed
                            // are not overwritten.
                            if(activity.waitingForResult) {
                                activity.handleWifiState(isRefresh, wifiStatus);
                            } else {
                                activity.wifiSsid.setText((CharSequence)activity.configMap.get(GwConfigKey.gwWifiSSIDName.getValue()));
                                // The notice is shown at most once per activity, because firstLoad
                                // is cleared. It carries code 252, which QuickCfgDialogListener's
                                // left button turns into finish().
                                if(wifiStatus.equals(PppoeStatus.Connected.getValue()) && activity.firstLoad) {
                                    Message msg = new Message();
                                    msg.what = 252;
                                    activity.showPromptDialog(activity.getString(R.string.notice), activity.getString(R.string.gw_quick_set_dialog_msg), activity.getString(R.string.has_known), activity.getString(R.string.confirm), 8, msg);
                                    activity.firstLoad = false;
                                }
                            }
                        }
                    } else {
                        // Non-wifi modes take the same path, keyed on the WAN status instead of
                        // the wifi status.
                        String status = activity.configMap.get(GwConfigKey.gwWanStatus.getValue());
                        if(status != null) {
                            if(activity.waitingForResult) {
                                activity.handleWanState(isRefresh, status);
                            } else {
                                activity.pppCloneMac.setText((CharSequence)activity.configMap.get(GwConfigKey.gwWanCloneAddr.getValue()));

                                String isClone = activity.configMap.get(GwConfigKey.gwWanClone.getValue());
                                // Comparing from the constant's side means a missing clone flag
                                // simply unchecks the box.
                                if(BooleanFlag.True.getValue().equals(isClone)) {
                                    activity.cloneMacCheck.setChecked(true);
                                } else {
                                    activity.cloneMacCheck.setChecked(false);
                                }

                                String wanInfo;
                                // wanType is reused to hold the WAN type. Only the DHCP type fills
                                // the DHCP fields; other types leave those fields as they were.
                                wanType = activity.configMap.get(GwConfigKey.gwWanType.getValue());
                                if(wanType.equals(WanType.Dhcp.getValue())) {
                                    wanInfo = activity.configMap.get(GwConfigKey.gwWanDns.getValue());
                                    if(wanInfo != null) {
                                        String anInfo[] = wanInfo.split(",");
                                        activity.dhcpDns.setText(anInfo[0]);
                                        if(anInfo.length > 1) {
                                            activity.dhcpResDns.setText(anInfo[1]);
                                        } else {
                                            activity.dhcpResDns.setText("");
                                        }
                                    } else {
                                        activity.dhcpDns.setText("");
                                        activity.dhcpResDns.setText("");
                                    }
                                    activity.dhcpGateway.setText((CharSequence)activity.configMap.get(GwConfigKey.gwWanGateway.getValue()));
                                    activity.dhcpIp.setText((CharSequence)activity.configMap.get(GwConfigKey.gwWanIPAddr.getValue()));
                                    wanInfo = activity.configMap.get(GwConfigKey.gwWanMask.getValue());
                                    activity.dhcpMask.setText(wanInfo);
                                    // The bridging box is checked when compulsory NAT is disabled,
                                    // so a checked bridging box corresponds to NAT being off.
                                    activity.dhcpBridgingCheck.setChecked(EnabledState.isDisabledValue(activity.configMap.get(GwConfigKey.gwCompulsoryNat.getValue())));
                                }
                                // This is the same once-only notice as in wifi mode, triggered
                                // here by the WAN connection state.
                                if(status.equals(ConnectionState.Connected.getValue()) && activity.firstLoad) {
                                    Message msg = new Message();
                                    msg.what = 252;
                                    activity.showPromptDialog(activity.getString(R.string.notice), activity.getString(R.string.gw_quick_set_dialog_msg), activity.getString(R.string.has_known), activity.getString(R.string.confirm), 8, msg);
                                    activity.firstLoad = false;
                                }
                            }
                        }
                    }
                }
                break;
            // Code 1 re-enables the apply button and dismisses the dialog. The error toast is
            // skipped while an apply is waiting for its result.
            case 1: // '\001'
                activity.applyButton.setEnabled(true);
                activity.applyButton.setText(R.string.setting);
                activity.dismissProgressDialog();
                if(!activity.waitingForResult) {
                    activity.showToastText((String)message.obj);
                }
                break;
            case 2: // '\002'
                activity.startRefreshTimer();
                break;
            // Code 3 ends the wait as a failure, with the message text in obj.
            case 3: // '\003'
                activity.finishWaiting(false, (String)message.obj);
                break;
            // Code 4 keeps the bundle in pendingBundle and shows its "ssid" entry; a null obj only
            // dismisses the dialog.
            case 4: // '\004'
                activity.dismissProgressDialog();
                if(message.obj != null) {
                    activity.pendingBundle = (Bundle)message.obj;
                    activity.wlanSsid.setText(activity.pendingBundle.getString("ssid"));
                }
                break;
            case 5: // '\005'
                activity.dismissProgressDialog();
                String reason = (String)message.obj;
                activity.showToastText(reason);
                break;
            case 6: // '\006'
                activity.dismissProgressDialog();
                activity.showToast(R.string.set_success);
                break;
            case 7: // '\007'
                activity.dismissProgressDialog();
                activity.showToastText((String)message.obj);
                break;
            case 9: // '\t'
                activity.showToastText((String)message.obj);
                break;
            case 10: // '\n'
                activity.dismissProgressDialog();
                activity.showToast(R.string.set_success);
                break;
            case 11: // '\013'
                activity.dismissProgressDialog();
                activity.showToastText((String)message.obj);
                break;
            case 12: // '\f'
                // progress never reaches 100 on its own; it is capped at 98
                activity.progressStep = Math.min(activity.progressStep + 1, 98);
                // The step advances even when no dialog exists, so starting from 0 it reaches 98
                // after 98 ticks whether or not a dialog was showing.
                if(activity.loadingDialog != null) {
                    activity.loadingDialog.setProgress(activity.progressStep);
                }
                break;
            // Code 13 records the wifi connection as the baseline that code 14 compares against.
            case 13: // '\r'
                activity.wifiInfo = (WifiInfo)message.obj;
                break;
            case 14: // '\016'
                WifiInfo curWifiInfo = (WifiInfo)message.obj;
                // A change is assumed when either info is null or the SSIDs differ; for example, a
                // baseline of "home" and a current "guest" counts as a change. During an apply
                // with the wifi tab selected, the change is ignored; with any other tab, the wait
                // ends as a wifi failure. Outside an apply, the screen shows a toast and closes.
                if(curWifiInfo == null || activity.wifiInfo == null || !curWifiInfo.getSSID().equals(activity.wifiInfo.getSSID())) {
                    if(activity.waitingForResult) {
                        if(activity.wanTypeRadioGroup.getCheckedRadioButtonId() != R.id.gw_wan_rg_tab_wifi) {
                            activity.finishWaiting(false, activity.getString(R.string.wifi_abnormal));
                        }
                    } else {
                        activity.showToast(R.string.gw_local_set_wifi_change);
                        activity.finish();
                    }
                }
                break;
            // Code 15 treats the wifi as lost outright, with no SSID comparison and no tab check.
            case 15: // '\017'
                if(activity.waitingForResult) {
                    activity.finishWaiting(false, activity.getString(R.string.wifi_abnormal));
                } else {
                    activity.showToast(R.string.gw_local_set_wifi_change);
                    activity.finish();
                }
                break;
            // Code 16 is the timeout. It clears waitingForResult first, so later status messages
            // refill the form instead of feeding the wait. It then stops the progress and the
            // timer and shows the timeout result before disableWanConnection is called.
            case 16: // '\020'
                activity.waitingForResult = false;
                activity.stopProgress();
                activity.stopRefreshTimer();
                activity.setResultMessage(false, activity.getString(R.string.device_cfg_timeout));
                if(activity.loadingDialog != null) {
                    activity.loadingDialog.setButtonVisibility(8);
                }
                activity.disableWanConnection();
                break;
            case 17: // '\021'
                // look for the device being configured in the reported list
                if(activity.waitingForResult && message.obj != null) {
                    // The walk stops at the first Device2 whose did matches deviceId, ignoring
                    // case. Its nid becomes gwModel, which WifiCheckThread uses for capability
                    // checks. Null entries are skipped, and no match leaves gwModel unchanged.
                    List deviceList = (List)message.obj;
                    Iterator iterator = deviceList.iterator();
                    do {
                        if(!iterator.hasNext()) {
                            break;
                        }
                        Device2 d = (Device2)iterator.next();
                        if(d != null && activity.deviceId != null && activity.deviceId.equalsIgnoreCase(d.did)) {
                            activity.gwModel = d.nid;
                            String isSupport = activity.nexusService.getSupportInfo(activity.gwModel);

                            activity.onPresenceChanged(isSupport);
                            break;
                        }
                    } while(true);
                }
                break;
            // Code 18 carries the support info directly, with no list lookup, and is ignored
            // outside an apply.
            case 18: // '\022'
                if(activity.waitingForResult) {
                    String isSupport = (String)message.obj;
                    activity.onPresenceChanged(isSupport);
                }
                break;

            default:
                // do nothing
                break;
        }
    }
}
