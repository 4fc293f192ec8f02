/*
 * Submits the WLAN configuration when GWWlanCfg's checkClickInterval returns true; other clicks
 * are ignored.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

class GWWlanCfgClickListener implements View.OnClickListener {
    final GWWlanCfg cfg;

    GWWlanCfgClickListener(GWWlanCfg cfg) {
        this.cfg = cfg;
    }

    @Override
    public void onClick(View v) {
        if (cfg.checkClickInterval()) {
            cfg.submitWlanConfig();
        }
    }
}
