/*
 * On Enter key release, calls NESetWifiActivity.onConnected, but only if checkClickInterval passes
 * and the next button is enabled. The key event is never consumed.
 */
package com.sn.vhome.ui.filepicker;

import android.view.KeyEvent;
import android.view.View;

class WifiEnterNextListener implements View.OnKeyListener {
    final NESetWifiActivity activity;

    WifiEnterNextListener(NESetWifiActivity neSetWifiActivity) {
        this.activity = neSetWifiActivity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER && this.activity.checkClickInterval() && this.activity.nextButton.isEnabled()) {
            this.activity.onConnected();
        }
        return false;
    }
}
