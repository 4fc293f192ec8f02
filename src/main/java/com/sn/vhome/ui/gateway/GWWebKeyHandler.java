/*
 * Ends a GWWebKey password submit. Code 255 closes the progress dialog, toasts success, returns
 * RESULT_OK and finishes. Code 254 closes the dialog and shows any error text, leaving the screen
 * open for a retry.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class GWWebKeyHandler extends Handler {
    final GWWebKey key;

    GWWebKeyHandler(GWWebKey key) {
        this.key = key;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 255) {
            key.dismissProgressDialog();
            key.showToast(R.string.set_success);
            key.setResult(Activity.RESULT_OK);
            key.finish();
        } else if (msg.what == 254) {
            key.dismissProgressDialog();
            if (msg.obj != null) {
                key.showToastText((String) msg.obj);
            }
        }
    }
}
