/*
 * Receives FileDownloader callbacks for one URL and relays them to the service. Progress callbacks
 * redraw the notification in place. Stop and completion are posted to the handler as what 2 and
 * what 1, so the teardown runs on the handler's thread.
 */
package com.sn.vhome.utils.download;

import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.download.DownloadCallback;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class DownloadListener implements DownloadCallback {
    final DownloadService service;
    final int fileSize;
    final String url;

    DownloadListener(DownloadService service, int fileSize, String url) {
        this.service=service;
        this.fileSize = fileSize;
        this.url = url;
    }

    @Override
    public void onStart(String url) {
    }

    public void onDownloadStopped(String url) {
        //下载停止，销毁服务
        if (url != null && url.equals(this.url)) {
            Message msgDowning = service.handler.obtainMessage(2);
            service.handler.sendMessage(msgDowning);
        }
    }

    @Override
    public void onProgress(String url, int fileSize) {
        // Here fileSize is the byte count received so far, while this.fileSize is the total
        // measured before the download started.
        if (!service.downloader.isStopped() && service.getNotifyUI() && service.notification != null) {
            // 显示下载的实时进度
            // 格式化数字，保留小数点后一位

            DecimalFormat decimalformat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

            // Formats the percentage to one decimal with US symbols so Float.valueOf always sees a
            // "." separator; the int cast then truncates. For 512 of 2048 bytes this gives 25.0
            // and shows 25%.
            float percent = Float.valueOf(decimalformat.format(((double) fileSize * 100 / (double) this.fileSize)));
            // 更新通知进度
            service.notificationView.setTextViewText(R.id.notificationPercent,
                    ((int) percent+"%"));
            service.notificationView.setProgressBar(R.id.notificationProgress, 100,
                    ((int) percent), false);
            service.notificationManager.notify(0, service.notification);
        }
    }

    @Override
    public void onComplete(String url, File file) {
        // A null file is treated as a stopped download, so what 2 is posted instead of the success
        // message.
        if (file == null) {
            onDownloadStopped(url);
        } else {
            Logger.debug(DownloadService.TAG, "download success:"
                    + file.getName());
            // 发消息通知下载完毕
            Message msgDowning = service.handler.obtainMessage(1);
            service.handler.sendMessage(msgDowning);
        }
    }
}
