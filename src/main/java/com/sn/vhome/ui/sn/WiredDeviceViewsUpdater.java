/*
 * UI-thread task that hides the air conditioner and air quality sections of AddWiredDevice1 when
 * WiredDeviceLoadThread found no matching sub-devices.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.R;

class WiredDeviceViewsUpdater implements Runnable {
    final WiredDeviceLoadThread loadThread;

    WiredDeviceViewsUpdater(WiredDeviceLoadThread wiredDeviceLoadThread) {
        this.loadThread = wiredDeviceLoadThread;
    }

    @Override
    public void run() {
        // selected holds the 485 result, and false hides the air conditioner section.
        if (!this.loadThread.device.selected) {
            this.loadThread.device.findViewById(R.id.add_airconditioner_lyt).setVisibility(View.GONE);
            this.loadThread.device.findViewById(R.id.add_divide).setVisibility(View.GONE);
        }
        // enabled holds the lon result, and false hides the air quality section.
        if (!this.loadThread.device.enabled) {
            this.loadThread.device.findViewById(R.id.add_airquality_lyt).setVisibility(View.GONE);
            // The shared divider is hidden when either section is hidden, so it stays only when
            // both sections are shown.
            this.loadThread.device.findViewById(R.id.add_divide).setVisibility(View.GONE);
        }
    }
}
