/*
 * Timer task that posts an empty code-12 message, so each tick advances QuickCfgHandler's capped
 * progress step on the handler's thread.
 */
package com.sn.vhome.ui.gateway;

import java.util.TimerTask;

class RefreshProgressTask extends TimerTask {
    final GWQuickLocalCfgSet activity;

    RefreshProgressTask(GWQuickLocalCfgSet gwquicklocalcfgset) {
        activity = gwquicklocalcfgset;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(12);
    }
}
