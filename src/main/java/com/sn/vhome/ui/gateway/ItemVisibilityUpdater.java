/*
 * Shows or hides GWSettings rows from the flags WorkModeCheckThread computed: canQueryWifi
 * controls the work mode row, canSetWifi the Wi-Fi row and ready the media row, each together with
 * its divider. It is posted to settings.handler, so the view changes run on that handler's thread
 * rather than the worker thread.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;

class ItemVisibilityUpdater implements Runnable {
    final WorkModeCheckThread thread;

    ItemVisibilityUpdater(WorkModeCheckThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        int workModeVisibility = thread.settings.canQueryWifi ? View.VISIBLE : View.GONE;
        thread.settings.findViewById(R.id.gw_work_mode_item_divide).setVisibility(workModeVisibility);
        thread.settings.findViewById(R.id.gw_work_mode_item).setVisibility(workModeVisibility);

        int wifiVisibility = thread.settings.canSetWifi ? View.VISIBLE : View.GONE;
        thread.settings.findViewById(R.id.gw_wifi_item).setVisibility(wifiVisibility);
        thread.settings.findViewById(R.id.gw_wifi_item_divide).setVisibility(wifiVisibility);

        int mediaVisibility = thread.settings.ready ? View.VISIBLE : View.GONE;
        thread.settings.findViewById(R.id.gw_media_item).setVisibility(mediaVisibility);
        thread.settings.findViewById(R.id.gw_media_item_divide).setVisibility(mediaVisibility);
    }
}
