/*
 * Handles the broadcast from the notification's close button: it stops the running downloader and
 * removes notification id 0. It does not stop the service directly.
 */
package com.sn.vhome.utils.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sn.vhome.utils.Logger;

class NotificationCloseReceiver extends BroadcastReceiver {
    final DownloadService service;
    NotificationCloseReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        if (intent.getAction().equals("vhome_download_notification_close_click")) {
            Logger.warn(DownloadService.TAG, "vhome-app stop download!!!!!!!");

            // downloader is null until downloadApp has constructed it, so pressing the button
            // before then only clears the notification.
            if (service.downloader != null) {
                service.downloader.stop();
            }
            if (service.notificationManager != null) {
                service.notificationManager.cancel(0);
            }
        }
    }
}
