/*
 * Left-button handler for NESetWifiActivity. When ssid is non-blank and not equal to WifiHelper's
 * current SSID (a null current SSID counts as different), it requests a reconnect to ssid with an
 * empty password, then finishes.
 */
package com.sn.vhome.ui.filepicker;

import android.view.View;

import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class WifiBackClickListener implements OnLeftButtonClickListener {
    final NESetWifiActivity activity;

    WifiBackClickListener(NESetWifiActivity neSetWifiActivity) {
        this.activity = neSetWifiActivity;
    }

    @Override
    public void onLeftBtnClick(View view) {
        String currentWifi = WifiHelper.getInstance(this.activity.getApplicationContext()).getCurrentSsid();
        if (!(this.activity.ssid == null || this.activity.ssid.trim().length() <= 0 || this.activity.ssid.equals(currentWifi))) {
            WifiHelper.getInstance(this.activity.getApplicationContext()).connectWifi(this.activity.ssid, "");
        }
        this.activity.finish();
    }
}
