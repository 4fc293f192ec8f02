/*
 * Keeps the next button of NESetWifiActivity enabled only while the password has at least 8
 * characters and the SSID field is not empty. For example, a 7-character password disables it.
 */
package com.sn.vhome.ui.filepicker;

import android.text.Editable;
import android.text.TextWatcher;

class WifiPasswordWatcher implements TextWatcher {
    final NESetWifiActivity activity;

    WifiPasswordWatcher(NESetWifiActivity neSetWifiActivity) {
        this.activity = neSetWifiActivity;
    }

    public void afterTextChanged(Editable s) {
        // Both fields are read directly instead of s, so the outcome is the same whichever field
        // fired.
        if (this.activity.pwdEdit.getText().toString().length() < 8 || this.activity.ssidEdit.getText().toString().length() <= 0) {
            this.activity.nextButton.setEnabled(false);
        } else {
            this.activity.nextButton.setEnabled(true);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
