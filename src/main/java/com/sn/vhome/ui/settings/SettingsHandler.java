/*
 * Updates the Settings screen on its thread. Code 0 shows the update dot; code 1, posted by
 * InitDatabaseRunnable after the database copy, dismisses the progress dialog. Other codes are
 * ignored.
 */
package com.sn.vhome.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SettingsHandler extends Handler {
    final Settings settings;

    SettingsHandler(Settings activity) {
        super();
        this.settings = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            settings.updateDot.setVisibility(View.VISIBLE);
            break;
        case 1:
            settings.dismissProgressDialog();
            break;
        }
    }
}
