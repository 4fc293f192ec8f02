/*
 * Receives FileDownloader callbacks for one ImageDownloadTask; start and progress are ignored, and
 * on completion with a non-null file the task's banner item and the file path go to
 * CallbackHub.notifyShared.
 */
package com.sn.vhome.model.banner;

import com.sn.vhome.download.DownloadCallback;
import com.sn.vhome.service.callback.CallbackHub;

import java.io.File;

class DownloadListener implements DownloadCallback {
    final ImageDownloadTask task;

    DownloadListener(ImageDownloadTask task) {
        this.task = task;
    }

    @Override
	public void onStart(String fileIdentification) {
    }

    @Override
	public void onProgress(String fileIdentification, int result) {
    }

    @Override
	public void onComplete(String fileIdentification, File file) {
    	 if(file != null){
    		 CallbackHub.getInstance().notifyShared(task.item, file.getPath());
    	 }
    }
}
