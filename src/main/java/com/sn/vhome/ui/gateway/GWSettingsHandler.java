/*
 * Applies results to the GWSettings screen on the handler's thread. Each message code either stops
 * the pull-to-refresh spinner, closes the progress dialog, shows a toast, or copies values from
 * msg.obj or msg.getData() into the activity's views and fields. Several codes clear the saving
 * flag so a pending save stops waiting. The Wi-Fi code merges partial updates into
 * settings.wifiInfo and creates it on first use. The device record code fills the version, notice
 * and uptime values before calling onConnected.
 */
package com.sn.vhome.ui.gateway;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.gateway.WirelessField;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;

import org.json.JSONException;
import org.json.JSONObject;

class GWSettingsHandler extends Handler {
    final GWSettings settings;

    GWSettingsHandler(GWSettings settings) {
        this.settings = settings;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 236:
                settings.refreshLayout.setRefreshing(false);
                return;
            case 237:
                settings.setWorkMode((String) msg.obj);
                return;
            case 238:
                // Shows the unread count in messageText with a display cap: 5 shows "5", 100 or
                // more shows "99+", and zero or a negative count clears the text and hides the
                // view.
                if (msg.arg1 > 0) {
                    if (msg.arg1 >= 100) {
                        settings.messageText.setText("99+");
                    } else {
                        settings.messageText.setText(msg.arg1 + "");
                    }
                    settings.messageText.setVisibility(View.VISIBLE);
                    return;
                } else {
                    settings.messageText.setText(null);
                    settings.messageText.setVisibility(View.GONE);
                    return;
                }
            case 239:
                if (msg.obj != null) {
                    // applyWifiConfig and refreshStatus run only when msg.obj's text equals that
                    // constant's toString. Any other text, or null, is ignored.
                    if (org.jivesoftware.smack.c.q.available.toString().equals((String) msg.obj)) {
                        settings.applyWifiConfig();
                        settings.refreshStatus();
                        return;
                    }
                    return;
                }
                return;
            case 240:
                // If there is no active network, or it is not available while a save is pending,
                // the progress dialog closes and saving is cleared so the screen stops waiting.
                // With a working network nothing happens.
                ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo aviNetInfo = cm.getActiveNetworkInfo();
                if ((aviNetInfo == null || !aviNetInfo.isAvailable()) && settings.saving) {
                    settings.dismissProgressDialog();
                    settings.showToast(R.string.network_disabled);
                    settings.saving = false;
                    return;
                }
                return;
            case 241:
                settings.dismissProgressDialog();
                settings.showToastText((String) msg.obj);
                return;
            case 242:
                settings.dismissProgressDialog();
                if (msg.obj != null) {
                    settings.showToastText((String) msg.obj);
                    return;
                }
                return;
            case 243:
                settings.dismissProgressDialog();
                if (msg.obj != null) {
                    return;
                }
                return;
            case 244:
                settings.dismissProgressDialog();
                settings.showToast(R.string.remove_success);
                // The device was removed, so the activity closes after the success toast.
                settings.finish();
                return;
            case 245:
                // Ends the refresh and any pending save, then shows the message text if there is
                // one.
                settings.refreshLayout.setRefreshing(false);
                settings.saving = false;
                if (msg.obj != null) {
                    settings.showToastText((String) msg.obj);
                    return;
                }
                return;
            case 246:
                settings.dismissProgressDialog();
                settings.refreshLayout.setRefreshing(false);
                if (msg.obj != null) {
                    // Each of the five wireless fields is copied only if present. A reply with
                    // just Ssid leaves the stored password, switches and web key unchanged.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (settings.wifiInfo == null) {
                        settings.wifiInfo = new JSONObject();
                    }
                    try {
                        if (jsonObject.has(WirelessField.Ssid.getValue())) {
                            String str = jsonObject.getString(WirelessField.Ssid.getValue());
                            settings.wifiInfo.put(WirelessField.Ssid.getValue(), str);
                        }
                        if (jsonObject.has(WirelessField.SsidPwd.getValue())) {
                            String str = jsonObject.getString(WirelessField.SsidPwd.getValue());
                            settings.wifiInfo.put(WirelessField.SsidPwd.getValue(), str);
                        }
                        if (jsonObject.has(WirelessField.BroadcastSsid.getValue())) {
                            Boolean bool = jsonObject.getBoolean(WirelessField.BroadcastSsid.getValue());
                            settings.wifiInfo.put(WirelessField.BroadcastSsid.getValue(), bool);
                        }
                        if (jsonObject.has(WirelessField.OpenWireless.getValue())) {
                            Boolean bool = jsonObject.getBoolean(WirelessField.OpenWireless.getValue());
                            // A reply carrying the OpenWireless state ends the pending save.
                            settings.saving = false;
                            settings.wifiInfo.put(WirelessField.OpenWireless.getValue(), bool);
                        }
                        if (jsonObject.has(WirelessField.WebKey.getValue())) {
                            String str = jsonObject.getString(WirelessField.WebKey.getValue());
                            settings.wifiInfo.put(WirelessField.WebKey.getValue(), str);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    settings.updateWifiInfo();
                    return;
                }
                return;
            case 249:
                settings.dismissProgressDialog();
                settings.showToastText((String) msg.obj);
                return;
            case 250:
                settings.dismissProgressDialog();
                settings.showToast(R.string.send_request_success);
                return;
            case 251:
                settings.dismissProgressDialog();
                settings.refreshLayout.setRefreshing(false);
                settings.showToastText((String) msg.obj);
                return;
            case 252:
                settings.dismissProgressDialog();
                settings.refreshLayout.setRefreshing(false);
                if (msg.obj != null) {
                    // Each record field is applied only when non-null, so a partial record keeps
                    // earlier values. onConnected runs whenever a record arrives.
                    DeviceRecord record = (DeviceRecord) msg.obj;
                    if (record.getVersion() != null) {
                        settings.updateVersionVisibility(record.getVersion());
                    }
                    if (record.getRoom() != null) {
                        settings.setVersionText(record.getRoom());
                    }
                    if (record.getModel() != null) {
                        settings.handleNoticeText(record.getModel());
                    }
                    if (record.getFirmware() != null) {
                        settings.newVersion = record.getFirmware();
                    }
                    if (record.getUuid() != null) {
                        settings.versionDesc = record.getUuid();
                    }
                    if (record.getLocation() != null) {
                        settings.setUptime(record.getLocation());
                    }
                    settings.onConnected();
                    return;
                }
                return;
            case 253:
                if (msg.obj != null) {
                    String str = (String) msg.obj;
                    settings.setName(str);
                    return;
                }
                return;
            case 254:
                // The bundle keys hasNew, version and deviceType are each optional and are applied
                // independently.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    if (bundle.containsKey("hasNew")) {
                        int newVersion = bundle.getInt("hasNew");
                        settings.updateVersionVisibility(newVersion);
                    }
                    if (bundle.containsKey("version")) {
                        String version = bundle.getString("version");
                        settings.setVersionText(version);
                    }
                    if (bundle.containsKey("deviceType")) {
                        String deviceType = bundle.getString("deviceType");
                        settings.handleNoticeText(deviceType);
                        return;
                    }
                    return;
                }
                return;
            case 255:
                if (msg.obj != null) {
                    Device2 device = (Device2) msg.obj;
                    settings.setName(device.deviceName);
                    settings.setVersionText(device.version);
                    settings.handleNoticeText(device.mode);
                    // A device with no version triggers refreshStatus.
                    if (device.version == null) {
                        settings.refreshStatus();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
