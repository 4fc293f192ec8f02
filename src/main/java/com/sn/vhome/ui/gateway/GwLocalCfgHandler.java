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

	/**
	 * Runs on the handler's thread, so every settings view is changed here rather than on the
	 * worker threads that send the messages.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) { // 当接收到消息时执行该方法
		switch (msg.what) {
		case 0:
			if (msg.obj != null) {
				settings.refreshView.setRefreshing(false);

				settings.wanConfig = (Map<String, String>) msg.obj;

				settings.setWanInputEnabled(true);

				// The isRefresh flag marks answers that were not asked for directly; when either
				// WAN or Wi-Fi status is present, the pending query state is cleared.
				boolean autoRfsh = msg.getData().getBoolean("isRefresh");

				if (autoRfsh) {
					String runWan = settings.wanConfig
							.get(GwConfigKey.gwWanStatus.getValue()),
							runWifi = settings.wanConfig
									.get(GwConfigKey.gwWifiStatus.getValue());

					if ((runWan != null || runWifi != null)) {
						settings.isQueryingWan = false;

						settings.detectButton.setEnabled(true);
						settings.detectButton.setText(R.string.setting);

						if (settings.configTypeGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_wan) {
							settings.refreshView.setRefreshing(false);
						}

						if (settings.isCheckingWan) {
							settings.showDetectionStatus(false,
									R.string.detection);
						}

					}
				}

				// The dialog is closed and the config shown only when isRefresh differs from
				// isCheckingWan, that is, a direct answer outside a check or a refresh answer
				// during a check.
				if (!autoRfsh == settings.isCheckingWan) {
					settings.dismissProgressDialog();
					if (settings.wanConfig != null) {
						settings.showWanConfig(autoRfsh,
								settings.wanConfig);
					}
				}
			}

			break;
		case 1:
			settings.setWanInputEnabled(true);

			settings.isWanQueryPending = false;
			settings.isQueryingWan = false;

			settings.detectButton.setEnabled(true);
			settings.detectButton.setText(R.string.setting);

			if (settings.configTypeGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_wan) {
				settings.refreshView.setRefreshing(false);
			}

			settings.dismissProgressDialog();

			if (!settings.isCheckingWan) {
				settings.showDetectionStatus(true,
						R.string.gw_wan_state_detection_fail);
				settings.showToastText((String) msg.obj);
			}

			break;
		case 2:
			settings.refreshWanState();
			break;
		case 3:
			settings.showDetectionMessage(false, (String) msg.obj);
			break;
		case 4:
			settings.isQueryingWlan = false;

			if (settings.configTypeGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_wlan) {
				settings.refreshView.setRefreshing(false);
			}

			settings.dismissProgressDialog();

			if (msg.obj != null) {
				settings.wlanInfo = (Bundle) msg.obj;

				settings.ssidText
						.setText(settings.wlanInfo
								.getString("ssid"));
			}
			break;
		case 5:
			settings.isQueryingWlan = false;
			if (settings.configTypeGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_wlan) {
				settings.refreshView.setRefreshing(false);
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
			settings.isQueryingWeb = false;

			if (settings.configTypeGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_web) {
				settings.refreshView.setRefreshing(false);
			}
			break;
		case 9:
			settings.isQueryingWeb = false;

			if (settings.configTypeGroup.getCheckedRadioButtonId() == R.id.gw_cfg_rb_web) {
				settings.refreshView.setRefreshing(false);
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
			// Each tick adds 1 but stops at 98, so the bar never shows complete before the check
			// has a result.
			settings.checkProgress = Math.min(settings.checkProgress + 1, 98);
			if (settings.checkProgressView != null) {
				settings.checkProgressView.setProgress(settings.checkProgress);
			}

			break;
		case 13:
			settings.currentWifi = (WifiInfo) msg.obj;

			break;
		case 14:
			WifiInfo curWifi = (WifiInfo) msg.obj;

			// 仍连接在同一个Wi-Fi时不处理
			boolean checkWifi = (curWifi != null && settings.currentWifi != null && curWifi
					.getSSID().equals(settings.currentWifi.getSSID()));
			if (!checkWifi) {
				if (settings.isCheckingWan) {
					if (settings.wanTypeGroup.getCheckedRadioButtonId() != R.id.gw_wan_rg_tab_wifi) {
						String s = settings.getString(R.string.wifi_abnormal);
						settings.showDetectionMessage(false, s);
					}
				} else {
					settings.showToast(R.string.gw_local_set_wifi_change);
					settings.finish();
				}
			}

			break;
		case 15:
			if (settings.isCheckingWan) {
				String s = settings.getString(R.string.wifi_abnormal);
				settings.showDetectionMessage(false, s);
			} else {
				settings.showToast(R.string.gw_local_set_wifi_change);
				settings.finish();
			}

			break;
		// A timeout stops the timers and the Wi-Fi monitor before the check state is reset, so no
		// late tick brings the progress back.
		case 16:
			settings.isCheckingWan = false;

			settings.stopCheckTimer();

			settings.stopWifiMonitor();

			String s = settings.getString(R.string.wan_set_timeout);
			settings.showCheckResult(false, s);

			if (settings.checkProgressView != null) {
				settings.checkProgressView.setProgressVisibility(View.GONE);
			}

			settings.resetCheckState();

			break;
		case 17:
			if (msg.obj != null) {
				RequestResult requestResult = (RequestResult) msg.obj;
				// This test can never be true, because msg.obj was already checked for null above.
				if (requestResult == null) {
					settings.setVerify(0);
				} else if (requestResult == RequestResult.getUrlSuccess) {
					settings.setVerify(3);
				} else if (requestResult == RequestResult.downloadLogSuccess) {
					// When the service or MAC is missing, it behaves as if sending the log were
					// allowed.
					if (settings.nexusService != null
							&& settings.gwMac != null) {
						boolean canSendLog = DeviceCapabilityUtils
								.isChatCapable(settings.nexusService
										.getDeviceInfo(settings.gwMac, true));

						if (canSendLog) {

							settings.setVerifyProgress(false);

							settings.setVerify(4);
						} else {
							settings.setVerify(5);
						}
					} else {
						settings.setVerifyProgress(false);

						settings.setVerify(4);
					}
				}

			}
			break;
		case 18:
			settings.setVerifyProgress(false);

			if (settings.nexusService != null) {
				settings.chatEnabled = settings.nexusService
						.isChatEnabled(settings.gwMac);
				if (settings.chatEnabled) {
					settings.setVerify(4);
					settings.chatItem.setVisibility(View.VISIBLE);
					settings.chatDivider.setVisibility(View.VISIBLE);
				} else {
					settings.setVerify(0);
				}
			} else {
				settings.setVerify(0);
			}
			settings.showToastText((String) msg.obj);
			break;
		case 19:
			settings.setVerifyProgress(false);

			settings.setVerify(6);
			break;
		case 20:
			settings.setVerifyProgress(false);

			settings.setVerify(4);
			settings.showToastText((String) msg.obj);
			break;
		case 21:
			settings.refreshWanState();
			break;
		case 22:
			settings.showDetectionMessage(false, (String) msg.obj);
			break;
		case 23:
			// Uses only the first device whose MAC matches the gateway, ignoring case.
			if (settings.isCheckingWan && msg.obj != null) {
				List<Device2> deviceList = (List<Device2>) msg.obj;

				for (Device2 dev : deviceList) {
					if (dev != null && settings.gwMac != null
							&& settings.gwMac.equalsIgnoreCase(dev.mac)) {
						settings.gwDid = dev.did;
						String url = settings.nexusService.getDeviceUrl(settings.gwDid);
						settings.handleDeviceUrl(url);

						break;
					}
				}
			}
			break;
		case 24:
			if (settings.isCheckingWan) {
				String url = (String) msg.obj;
				settings.handleDeviceUrl(url);
			}

			break;
		default:
			break;
		}
	}

}
