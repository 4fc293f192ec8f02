/*
 * Click handler that only asks the host screen to refresh by calling its requestUpdate.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

class HostAddClickListener implements View.OnClickListener {
    final ModeHomeHost host;

    HostAddClickListener(ModeHomeHost h) {
        host = h;
    }

    @Override
    public void onClick(View v) {
        host.requestUpdate();
    }
}
