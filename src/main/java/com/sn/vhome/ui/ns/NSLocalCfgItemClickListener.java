/*
 * Copies the string of a tapped row in the access-point pick list into the settings screen's AP
 * SSID field, closes the pick dialog when one is set, and moves focus to the AP password field.
 */
package com.sn.vhome.ui.ns;

import android.view.View;
import android.widget.AdapterView;

class NSLocalCfgItemClickListener implements AdapterView.OnItemClickListener {
    final NSLocalCfgSettings settings;

    NSLocalCfgItemClickListener(NSLocalCfgSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        String item = (String) parent.getAdapter().getItem(position);
        settings.apSsidInput.setText(item);
        if (settings.wifiPickDialog != null) {
            settings.wifiPickDialog.dismiss();
        }
        settings.apPasswordInput.requestFocus();
    }
}
