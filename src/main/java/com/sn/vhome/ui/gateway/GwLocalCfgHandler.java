/*
 * Applies the asynchronous results of the local gateway configuration screen to
 * GWLocalCfgSettings, one message code per result. WAN, WLAN and web query results clear the
 * matching configuring flag and stop the refresh spinner only when that tab is checked. While a
 * WAN change is pending (waitingResult), polls, wifi changes, a timeout, device lists and connect
 * URLs decide whether the change succeeded. When nothing is pending, a wifi change closes the
 * screen instead. Codes 17 to 20 drive the log state and the busy state.
 */
package com.sn.vhome.ui.gateway;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.model.Device2;
import com.sn.vhome.service.callback.RequestResult;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;
import java.util.Map;

class GwLocalCfgHandler extends Handler {

	final GWLocalCfgSettings settings;

	GwLocalCfgHandler(GWLocalCfgSettings settings) {
		this.settings = settings;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) { // 当接收到消息时执行该方法
		switch (msg.what) {
		// WAN config arrived. A message with a null obj is ignored entirely, so the spinner keeps
		// running.
		case 0:
			if (msg.obj != null) {
				settings.titleBarRefresh.setRefreshing(false);

				settings.settingsMap = (Map<String, String>) msg.obj;

				settings.setInputsEnabled(true);

				// isRefresh marks an automatic poll result, as opposed to a user query.
				boolean autoRfsh = msg.getData().getBoolean("isRefresh");

				if (autoRfsh) {
					String runWan = settings.settingsMap
							.get(GwConfigKey.gwWanStatus.getValue()),
							runWifi = settings.settingsMap
									.get(GwConfigKey.gwWifiStatus.getValue());

					// Any WAN or wifi status in the map ends the WAN configuring phase and
					// re-enables the set button.
					if ((runWan != null || runWifi != null)) {
						settings.wanConfiguring = false;

						settings.wanSetButton.setEnabled(true);
						settings.wanSetButton.setText(R.string.setting);

						if (settings.configGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_wan) {
							settings.titleBarRefresh.setRefreshing(false);
						}

						if (settings.waitingResult) {
							settings.setWanStatus(false,
									R.string.detection);
						}

					}
				}

				// Parsed as (!autoRfsh) == waitingResult. A user query applies when nothing is
				// pending, and a poll applies only while waiting. For example, a poll while not
				// waiting leaves the dialog and fields unchanged.
				if (!autoRfsh == settings.waitingResult) {
					settings.dismissProgressDialog();
					if (settings.settingsMap != null) {
						settings.updateWanConfig(autoRfsh,
								settings.settingsMap);
					}
				}
			}

			break;
		// WAN query failed. The inputs and button are restored in every case, but the failure text
		// and toast appear only when no change is pending.
		case 1:
			settings.setInputsEnabled(true);

			settings.firstLoad = false;
			settings.wanConfiguring = false;

			settings.wanSetButton.setEnabled(true);
			settings.wanSetButton.setText(R.string.setting);

			if (settings.configGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_wan) {
				settings.titleBarRefresh.setRefreshing(false);
			}

			settings.dismissProgressDialog();

			if (!settings.waitingResult) {
				settings.setWanStatus(true,
						R.string.gw_wan_state_detection_fail);
				settings.showToastText((String) msg.obj);
			}

			break;
		// The WAN change was accepted, so polling begins. Code 21 does the same.
		case 2:
			settings.startPollTask();
			break;
		case 3:
			settings.showWanResult(false, (String) msg.obj);
			break;
		// WLAN config arrived. The received Bundle is kept, and its ssid fills the edit field.
		case 4:
			settings.wlanConfiguring = false;

			if (settings.configGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_wlan) {
				settings.titleBarRefresh.setRefreshing(false);
			}

			settings.dismissProgressDialog();

			if (msg.obj != null) {
				settings.wifiSettings = (Bundle) msg.obj;

				settings.wlanSsidEdit
						.setText(settings.wifiSettings
								.getString("ssid"));
			}
			break;
		case 5:
			settings.wlanConfiguring = false;
			if (settings.configGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_wlan) {
				settings.titleBarRefresh.setRefreshing(false);
			}

			settings.dismissProgressDialog();

			settings.showToastText((String) msg.obj);
			break;
		case 6:
			settings.dismissProgressDialog();
			settings.showToast(R.string.set_success);
			break;
		case 7:
			settings.dismissProgressDialog();

			settings.showToastText((String) msg.obj);
			break;
		case 8:
			settings.webConfiguring = false;

			if (settings.configGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_web) {
				settings.titleBarRefresh.setRefreshing(false);
			}
			break;
		case 9:
			settings.webConfiguring = false;

			if (settings.configGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_web) {
				settings.titleBarRefresh.setRefreshing(false);
			}

			settings.showToastText((String) msg.obj);
			break;
		case 10:
			settings.dismissProgressDialog();
			settings.showToast(R.string.set_success);
			break;
		case 11:
			settings.dismissProgressDialog();

			settings.showToastText((String) msg.obj);
			break;
		case 12:
			// Each refresh tick moves the progress up by one but never past 98. For example, 97
			// becomes 98 and stays 98 on later ticks.
			settings.pollCount = Math.min(settings.pollCount + 1, 98);
			if (settings.loadingDialog != null) {
				settings.loadingDialog.setProgress(settings.pollCount);
			}

			break;
		case 13:
			settings.wifiInfo = (WifiInfo) msg.obj;

			break;
		case 14:
			WifiInfo curWifi = (WifiInfo) msg.obj;

			// 仍连接在同一个Wi-Fi时不处理
			boolean checkWifi = (curWifi != null && settings.wifiInfo != null && curWifi
					.getSSID().equals(settings.wifiInfo.getSSID()));
			if (!checkWifi) {
				// While waiting, a network change fails the WAN change unless the wifi connection
				// tab is checked. When not waiting, it closes the screen.
				if (settings.waitingResult) {
					if (settings.connectTypeGroup.getCheckedRadioButtonId() != R.id.gw_wan_rg_tab_wifi) {
						String s = settings.getString(R.string.wifi_abnormal);
						settings.showWanResult(false, s);
					}
				} else {
					settings.showToast(R.string.gw_local_set_wifi_change);
					settings.finish();
				}
			}

			break;
		case 15:
			if (settings.waitingResult) {
				String s = settings.getString(R.string.wifi_abnormal);
				settings.showWanResult(false, s);
			} else {
				settings.showToast(R.string.gw_local_set_wifi_change);
				settings.finish();
			}

			break;
		// The wait timed out: the waiting flag is cleared, the wait and poll tasks are stopped,
		// the timeout is shown without a progress bar, and a log is requested.
		case 16:
			settings.waitingResult = false;

			settings.stopWaitTasks();

			settings.stopPollTask();

			String s = settings.getString(R.string.wan_set_timeout);
			settings.showDialogMessage(false, s);

			if (settings.loadingDialog != null) {
				settings.loadingDialog.setProgressVisibility(View.GONE);
			}

			settings.requestLogAfterFail();

			break;
		case 17:
			if (msg.obj != null) {
				RequestResult requestResult = (RequestResult) msg.obj;
				if (requestResult == null) {
					settings.setLogState(0);
				} else if (requestResult == RequestResult.getUrlSuccess) {
					settings.setLogState(3);
				} else if (requestResult == RequestResult.downloadLogSuccess) {
					if (settings.nexusService != null
							&& settings.deviceId != null) {
						boolean canSendLog = DeviceCapabilityUtils
								.isChatCapable(settings.nexusService
										.getDeviceInfo(settings.deviceId, true));

						if (canSendLog) {

							settings.setBusyState(false);

							settings.setLogState(4);
						} else {
							settings.setLogState(5);
						}
					} else {
						settings.setBusyState(false);

						settings.setLogState(4);
					}
				}

			}
			break;
		// Busy is cleared first. The log state then follows whether chat is enabled for the
		// device, with 0 when there is no service.
		case 18:
			settings.setBusyState(false);

			if (settings.nexusService != null) {
				settings.logRunning = settings.nexusService
						.isChatEnabled(settings.deviceId);
				if (settings.logRunning) {
					settings.setLogState(4);
					settings.logRegetButton.setVisibility(View.VISIBLE);
					settings.logHadPromptText.setVisibility(View.VISIBLE);
				} else {
					settings.setLogState(0);
				}
			} else {
				settings.setLogState(0);
			}
			settings.showToastText((String) msg.obj);
			break;
		case 19:
			settings.setBusyState(false);

			settings.setLogState(6);
			break;
		case 20:
			settings.setBusyState(false);

			settings.setLogState(4);
			settings.showToastText((String) msg.obj);
			break;
		case 21:
			settings.startPollTask();
			break;
		case 22:
			settings.showWanResult(false, (String) msg.obj);
			break;
		case 23:
			if (settings.waitingResult && msg.obj != null) {
				// Takes the first device whose mac matches deviceId ignoring case. Its did becomes
				// the accountId used to fetch the connect URL.
				List<Device2> deviceList = (List<Device2>) msg.obj;

				for (Device2 dev : deviceList) {
					if (dev != null && settings.deviceId != null
							&& settings.deviceId.equalsIgnoreCase(dev.mac)) {
						settings.accountId = dev.did;
						String url = settings.nexusService.getDeviceUrl(settings.accountId);
						settings.handleConnectEvent(url);

						break;
					}
				}
			}
			break;
		case 24:
			// A connect URL is handled only while a WAN change is pending.
			if (settings.waitingResult) {
				String url = (String) msg.obj;
				settings.handleConnectEvent(url);
			}

			break;
		default:
			break;
		}
	}

}
