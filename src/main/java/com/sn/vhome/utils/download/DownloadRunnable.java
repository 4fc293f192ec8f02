/*
 * Body of the worker thread started by startDownloadThread. It runs downloadApp off the handler's
 * thread. On any exception it fills the pre-built message with what 0 and the exception so
 * DownloadHandler can map it to a failure toast.
 */
package com.sn.vhome.utils.download;

import android.os.Message;

class DownloadRunnable implements Runnable {
    final DownloadService service;
    final Message message;

    DownloadRunnable(DownloadService service, Message message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Throws the same "file create fail" text that the handler maps to the create-file
            // error toast.
            if (service.apkFile == null)
                throw new Exception("file create fail");

            String mApkFileName = service.apkFile.getAbsolutePath();
            service.downloadApp(service.downloadUrl, mApkFileName);

        } catch (Exception e) { // Put exception into message and send
            e.printStackTrace();
            message.what = 0;
            message.obj = e;
            service.handler.sendMessage(message);
        }
    }
}
