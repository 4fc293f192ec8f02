/*
 * Applies the results of the device's local configuration work to the settings screen on the
 * handler's thread, dispatching on the message code. A scan result (0) fills the Wi-Fi pick list
 * or falls back to openWifiSettings, timer ticks (1) advance the loading progress, and a start
 * signal (6) records the pending SSID and key and begins polling. Codes 7, 8 and 19 end an apply
 * attempt with the same teardown (drop queued timeout messages 8, stop applying and polling,
 * re-enable inputs), then show an error, a timeout or success. Other codes load AP, wireless and
 * web parameter maps into fields or report set outcomes as toasts.
 */
package com.sn.vhome.ui.ns;

import android.os.Bundle;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.ConnectionState;
import com.sn.vhome.constants.WirelessKey;
import com.sn.vhome.constants.WlanParamKey;

import java.util.List;
import java.util.Map;

class NSLocalCfgSettingsHandler extends Handler {

    final NSLocalCfgSettings settings;

    NSLocalCfgSettingsHandler(NSLocalCfgSettings settings) {
        this.settings = settings;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                settings.dismissProgressDialog();
                // msg.obj is cast to a list of ScanResult; a null list sends the screen to
                // openWifiSettings instead of the pick list.
                List<ScanResult> list = (List<ScanResult>) msg.obj;
                if (list != null) {
                    settings.showWifiList(list);
                } else {
                    settings.openWifiSettings();
                }
                break;
            case 1:
                // Progress rises one step per tick but is held at 99, e.g. 98 then 99 then 99
                // again, so ticks alone never show 100.
                settings.progressCount = Math.min(settings.progressCount + 1, 99);
                if (settings.loadingDialog != null) {
                    settings.loadingDialog.setProgress(settings.progressCount);
                }
                break;
            case 6:
                // The bundle carries the SSID under "ssid" and the password under "key"; without a
                // bundle the earlier pending values stay, and polling starts either way.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    settings.pendingSsid = bundle.getString("ssid");
                    settings.pendingPassword = bundle.getString("key");
                }
                settings.startPolling();
                break;
            case 8:
                // Removing any other queued 8 messages first stops a second timeout from repeating
                // this teardown.
                settings.handler.removeMessages(8);
                settings.stopApplying();
                settings.pendingSsid = null;
                settings.stopPolling();
                // Inputs are re-enabled so the user can edit the values and try again.
                settings.setInputsEnabled(true);
                // On timeout the loading dialog stays open: progress is hidden and a confirm
                // button is shown with the timeout message, so the user closes it.
                if (settings.loadingDialog != null) {
                    settings.loadingDialog.setButtonText(R.string.confirm);
                    settings.loadingDialog.setMessage(R.string.ns_cfg_timeout);
                    settings.loadingDialog.setProgressVisibility(View.GONE);
                    settings.loadingDialog.setButtonVisibility(View.VISIBLE);
                }

                break;
            case 7:
                // Failure path: same teardown as the timeout case, but the dialog shows the error
                // string from msg.obj with a cancel button.
                settings.handler.removeMessages(8);
                settings.stopApplying();
                settings.pendingSsid = null;
                settings.stopPolling();
                settings.setInputsEnabled(true);

                if (settings.loadingDialog != null) {
                    settings.loadingDialog.setButtonText(R.string.cancel);
                    settings.loadingDialog.setMessage((String) msg.obj);
                    settings.loadingDialog.setProgressVisibility(View.GONE);
                    settings.loadingDialog.setButtonVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // An AP parameter map replaces apConfig and fills the AP SSID field from its
                // swSSIDName entry; a null map leaves both unchanged.
                if (msg.obj != null) {
                    Map<String, String> tuple = (Map<String, String>) msg.obj;
                    if (msg.getData() != null) {
                        msg.getData().getBoolean("isRefresh");
                    }
                    settings.apConfig = tuple;
                    settings.apSsidInput.setText(tuple.get(WlanParamKey.swSSIDName.getValue()));
                    // WAN status is read but not acted on
                    String wanStatus = tuple.get(WlanParamKey.swWanStatus.getValue());
                    if (wanStatus != null) {
                        if (wanStatus.equals(ConnectionState.Connectting.getValue())) {

                        } else if (wanStatus
                                .equals(ConnectionState.UnConnected.getValue())) {

                        } else if (wanStatus.equals(ConnectionState.AuthSuccess.getValue())) {

                        } else if (wanStatus.equals(ConnectionState.AuthFailed.getValue())) {
                        } else if (wanStatus.equals(ConnectionState.Connected.getValue())) {
                        }
                    }
                }
                break;
            // Codes 11 and 15 report success with the fixed set_success toast, while 12, 14, 16
            // and 18 show the error text carried in msg.obj; all close the progress dialog first.
            case 11:
                settings.dismissProgressDialog();
                settings.showToast(R.string.set_success);
                break;
            case 12:
                settings.dismissProgressDialog();
                settings.showToastText((String) msg.obj);
                break;
            case 13:
                // A wireless map fills the WLAN SSID and password fields and both checkboxes; each
                // box is checked only when its flag equals BinaryFlag.TRUE's value, so a missing
                // or different value unchecks it.
                if (msg.obj != null) {
                    Map<String, String> tuple = (Map<String, String>) msg.obj;
                    settings.wlanConfig = tuple;

                    String wirelessOpened = tuple.get(WirelessKey.swIsWirelessOpened.getValue());
                    String broadcasted = tuple.get(WirelessKey.swIsSSIDBroadcasted.getValue());

                    String password = tuple.get(WirelessKey.swSSIDKey.getValue());
                    settings.wlanPasswordInput.setText(password);
                    settings.wlanSsidInput.setText(tuple.get(WirelessKey.swSSIDName.getValue()));


                    if (wirelessOpened != null && wirelessOpened.equals(BinaryFlag.TRUE.getValue())) {
                        settings.wirelessCheck.setChecked(true);
                    } else {
                        settings.wirelessCheck.setChecked(false);
                    }

                    if (broadcasted != null && broadcasted.equals(BinaryFlag.TRUE.getValue())) {
                        settings.broadcastCheck.setChecked(true);
                    } else {
                        settings.broadcastCheck.setChecked(false);
                    }
                }

                break;
            case 14:
                settings.dismissProgressDialog();
                settings.showToastText((String) msg.obj);
                break;
            case 15:
                settings.dismissProgressDialog();
                settings.showToast(R.string.set_success);
                break;
            case 16:
                settings.dismissProgressDialog();
                settings.showToastText((String) msg.obj);
                break;
            case 17:
                // Web parameters are only stored in webConfig; no view changes here.
                if (msg.obj != null) {
                    Map<String, String> tuple = (Map<String, String>) msg.obj;
                    settings.webConfig = tuple;
                }
                break;
            case 18:
                settings.dismissProgressDialog();
                settings.showToastText((String) msg.obj);
                break;
            case 19:

                // Success path: the teardown matches codes 7 and 8, but the loading dialog is
                // dismissed outright and a success toast is shown.
                settings.handler.removeMessages(8);
                settings.pendingSsid = null;
                settings.stopApplying();
                settings.stopPolling();
                settings.setInputsEnabled(true);
                if (settings.loadingDialog != null) {
                    settings.loadingDialog.dismiss();
                }
                settings.showToast(R.string.set_success);

                break;
        }
    }
}
