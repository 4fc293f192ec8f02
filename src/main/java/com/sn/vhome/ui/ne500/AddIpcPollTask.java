/*
 * Timer task whose every run asks the owning AddIpcActivity to refreshNetwork(false).
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class AddIpcPollTask extends TimerTask {

    final AddIpcActivity activity;

    AddIpcPollTask(final AddIpcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshNetwork(false);
    }
}
