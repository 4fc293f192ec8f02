/*
 * Click handler that hides the host LiveHallFragment's loading display on any click.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LiveHallFragment host;

    DismissClickListener(LiveHallFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.dismissLoading();
    }
}
