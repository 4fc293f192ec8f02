/*
 * Checks the password typed into a GWSettings dialog against the expected password carried as the
 * dialog state. On a match it opens GWWlanCfg with the gateway's nid, did, type and current Wi-Fi
 * JSON. A blank or wrong input shows a toast and returns before dismissing, so the dialog stays
 * open for another try. A state that is not a String just closes the dialog.
 */
package com.sn.vhome.ui.gateway;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.DialogClickListener;

class GWSettingsPasswordListener implements DialogClickListener {
    final GWSettings settings;

    GWSettingsPasswordListener(GWSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onLeftClick(Dialog dialog, View view, Object state) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, View view, Object state) {
        if (state instanceof String) {
            String password = (String) state;
            String input = settings.passwordInput.getText().toString();
            // Blankness is judged after trimming, but the match uses the untrimmed input, so "abc
            // " does not equal "abc".
            if (input.trim().equals("")) {
                settings.showToast(R.string.passwd_not_null_please_input);
                return;
            } else if (!input.equals(password)) {
                settings.showToast(R.string.toast_password_error);
                return;
            }
            Intent intent = new Intent(settings, GWWlanCfg.class);
            intent.putExtra(IntentKey.nid.getKey(), settings.nid);
            intent.putExtra(IntentKey.did.getKey(), settings.did);
            intent.putExtra(IntentKey.type.getKey(), settings.deviceType);
            if (settings.wifiInfo != null) {
                intent.putExtra(IntentKey.jsonStr.getKey(), settings.wifiInfo.toString());
            }
            settings.startActivity(intent);
        }
        dialog.dismiss();
    }
}
