/*
 * Ends a background-setting request on the main thread. Code 255 dismisses the progress dialog and
 * closes the screen; code 254 dismisses it and shows the error text carried as a String in obj.
 */
package com.sn.vhome.ui.strategy;

import android.os.Handler;
import android.os.Message;

class StrategyBgSelectHandler extends Handler {
    final StrategyBgSelect activity;

    StrategyBgSelectHandler(StrategyBgSelect activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 255: {
                activity.dismissProgressDialog();
                activity.finish();
                break;
            }
            case 254: {
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            }
        }
    }
}
