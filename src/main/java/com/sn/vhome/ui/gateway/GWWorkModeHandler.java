/*
 * Handles GWWorkModeSettings results. Code 255 toasts success and finishes. Code 254 closes the
 * dialog and shows the error. Code 252 only shows text. Code 253 reads the gwCompulsoryNat flag
 * from an info map.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.gateway.EnabledState;
import com.sn.vhome.gateway.GwConfigKey;

import java.util.Map;

class GWWorkModeHandler extends Handler {
    final GWWorkModeSettings settings;

    GWWorkModeHandler(GWWorkModeSettings settings) {
        this.settings = settings;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 255) {
            settings.dismissProgressDialog();
            settings.showToast(R.string.set_success);
            settings.finish();
        } else if (msg.what == 254) {
            settings.dismissProgressDialog();
            settings.showToastText((String) msg.obj);
        } else if (msg.what == 253) {
            if (msg.obj != null) {
                Map<String, Object> info = (Map<String, Object>) msg.obj;
                String flag = (String) info.get(GwConfigKey.gwCompulsoryNat.getValue());
                // itemAp is enabled exactly when EnabledState.isDisabledValue accepts the
                // gwCompulsoryNat flag; a missing flag is passed as null.
                boolean enabled = EnabledState.isDisabledValue(flag);
                settings.itemAp.setEnabled(enabled);
            }
        } else if (msg.what == 252) {
            settings.showToastText((String) msg.obj);
        }
    }
}
