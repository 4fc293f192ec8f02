/*
 * Ignores the intent's contents and only posts empty message 240 to the settings handler, so the
 * check runs on the handler's thread rather than in onReceive.
 */
package com.sn.vhome.ui.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化广播：交给 GWSettingsHandler（240）检查网络是否已断开。
 */
class GWSettingsNetworkReceiver extends BroadcastReceiver {
    final GWSettings settings;

    GWSettingsNetworkReceiver(GWSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        settings.handler.sendEmptyMessage(240);
    }
}
