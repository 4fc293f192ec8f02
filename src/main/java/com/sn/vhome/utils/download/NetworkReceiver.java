/*
 * Stops a silent download when connectivity changes and Wi-Fi is reported disabled. Downloads with
 * UI enabled are never stopped by this receiver. DownloadService registers it for connectivity and
 * Wi-Fi state broadcasts.
 */
package com.sn.vhome.utils.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.utils.Logger;

public class NetworkReceiver extends BroadcastReceiver {
    private SharedPreferences prefs = null;
    private Context appContext;
    final DownloadService service;

    public NetworkReceiver(DownloadService service, Context appContext) {
        this.service = service;
        this.appContext = appContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断当前连接状况
        if (!service.getNotifyUI()) {
            if (!WifiHelper.getInstance(context).isWifiEnabled()) {
                // 网络不可用时，停止下载
                if (service.downloader != null) {
                    Logger.debug(DownloadService.TAG, "download app stopDownload : "
                            + service.getNotifyUI());
                    service.downloader.stop();
                }
            }
        }
    }
}
