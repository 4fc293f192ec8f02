/*
 * Ends a GWWlanCfg submit. Code 8193 closes the progress dialog and finishes the activity, and
 * code 8194 closes it and shows the error text. Other codes are ignored.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

class GWWlanCfgHandler extends Handler {
    final GWWlanCfg cfg;

    GWWlanCfgHandler(GWWlanCfg cfg) {
        this.cfg = cfg;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 8193:
                cfg.dismissProgressDialog();
                cfg.finish();
                break;
            case 8194:
                cfg.dismissProgressDialog();
                cfg.showToastText((String) msg.obj);
                break;
        }
    }
}
