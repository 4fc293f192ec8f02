package com.sn.vhome.ui.filepicker;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter key release moves focus to the password field. It returns false so the event still
 * reaches the default handling.
 */
class WifiEnterFocusListener implements View.OnKeyListener {
    final NESetWifiActivity activity;

    WifiEnterFocusListener(NESetWifiActivity neSetWifiActivity) {
        this.activity = neSetWifiActivity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            this.activity.pwdEdit.requestFocus();
        }
        return false;
    }
}
