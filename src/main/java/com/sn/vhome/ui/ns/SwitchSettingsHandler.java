/*
 * Drives the SwitchSettings screen from UI-thread messages. Message 0 fills the SSID field with
 * the current network name with its quotes stripped, or asks nexusService again when no name came.
 * Message 2 handles a Wi-Fi scan: a single result goes straight into the hidden field, while
 * several are shown as a list. Message 1 advances the progress and 3 updates the dialog text.
 * Message 4 finishes with success and closes the screen, and 5 stops on failure and re-enables the
 * inputs.
 */
package com.sn.vhome.ui.ns;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

class SwitchSettingsHandler extends Handler {

	final SwitchSettings owner;

	SwitchSettingsHandler(SwitchSettings act) {
		this.owner = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.dismissProgressDialog();
			String essid = (String) msg.obj;
			if (essid != null) {
				owner.ssidInput.setText(TextHelper.stripQuotes(essid));
			} else {
				// 重新获取当前连接ESSID
				if (owner.nexusService != null) {
					owner.nexusService.requestCurrentSsid();
				}
			}
			break;
		case 1:
			// 进度最多累加到98，100留给成功消息
			owner.progress = Math.min(owner.progress + 1, 98);
			owner.loadingDialog.updateProgress(owner.progress);
			break;
		case 2:
			owner.dismissProgressDialog();
			@SuppressWarnings("unchecked")
			List<ScanResult> wifiList = (List<ScanResult>) msg.obj;
			if (wifiList != null && wifiList.size() >= 1) {
				if (wifiList.size() == 1) {
					ScanResult wifi = wifiList.get(0);
					owner.hiddenInput.setText(wifi.SSID);
				} else {
					owner.showWifiList(wifiList);
				}
			} else {
				owner.showToast(R.string.not_scan_device);
			}
			break;
		case 3:
			owner.loadingDialog.updateMessage((String) msg.obj);
			break;
		case 4:
			owner.stopSetting();
			owner.loadingDialog.updateProgress(100);
			owner.loadingDialog.dismiss();
			owner.showToast(R.string.success_conf_setting);
			owner.finish();
			break;
		case 5:
			owner.stopSetting();
			owner.loadingDialog.dismiss();
			owner.ssidInput.setEnabled(true);
			owner.passwordInput.setEnabled(true);
			owner.settingsButton.setEnabled(true);
			owner.showToastText((String) msg.obj);
			break;
		default:
			break;
		}

	}
}
