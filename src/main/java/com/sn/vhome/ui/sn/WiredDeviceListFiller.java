/*
 * Main-thread task posted by WiredDeviceListLoader that puts model names on AddWiredDevice2's
 * radio buttons. A null list leaves the buttons unchanged.
 */
package com.sn.vhome.ui.sn;

import android.view.View;
import android.widget.RadioButton;

import java.util.List;

class WiredDeviceListFiller implements Runnable {
    final WiredDeviceListLoader loader;
    private final List models;

    WiredDeviceListFiller(WiredDeviceListLoader wiredDeviceListLoader, List models) {
        this.loader = wiredDeviceListLoader;
        this.models = models;
    }

    @Override
    public void run() {
        if (this.models != null) {
            int count = this.models.size();
            int buttonCount = this.loader.device.radioButtons.length;
            // Only min(model count, button count) buttons are filled: with 5 models and 3 buttons,
            // the last 2 models are dropped. Unlike RadioFillTask, no button is checked here.
            for (int i = 0; i < count; i++) {
                if (i < buttonCount) {
                    String model = (String) this.models.get(i);
                    RadioButton button = this.loader.device.radioButtons[i];
                    button.setText(model);
                    // The tag holds the model string that WiredDeviceSaveClick reads from
                    // whichever button is checked.
                    button.setTag(model);
                    button.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
