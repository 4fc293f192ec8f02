/*
 * Receives FileDownloader callbacks for one PicDownloadTask and relays them. Progress goes to
 * CallbackDispatcher2 as a whole percentage. Completion goes to CallbackDispatcher2 with the full
 * local path, and to EventDispatcher with the task's sender, channel, picture id, device id,
 * directory and file name.
 */
package com.sn.vhome.model.chat;

import static com.sn.vhome.model.chat.NetworkManager.TAG;

import com.sn.vhome.download.DownloadCallback;
import com.sn.vhome.service.callback.CallbackDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class PicDownloadListener implements DownloadCallback {
	final PicDownloadTask task;
	final int totalSize;
	
	PicDownloadListener(PicDownloadTask task, int size) {
		this.task = task;
		this.totalSize = size;
	}

	@Override
	public void onStart(String fileId) {
	}

	@Override
	public void onProgress(String fileId, int downSize) {
		DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
		double result = (downSize * 100.0) / this.totalSize;
		// The value is rounded to one decimal with a dot, then cut to an int when dispatched; for
		// example 300 of 800 bytes gives 37.5 and then 37.
		float progress = Float.valueOf(df.format(result));
		CallbackDispatcher2.getInstance().dispatchIntEvent((int)progress);
	}

	@Override
	public void onComplete(String fileId, final File file) {
		// A null file means no success is reported.
		if (file == null) {
			return;
		}
		Logger.debug(TAG, "download success:" + file.getName());
		CallbackDispatcher2.getInstance().
			dispatchStringEvent(this.task.picId, new File(this.task.dir, this.task.fileName).getAbsolutePath());
		EventDispatcher.getInstance().notifyPicDownloaded(this.task.sender, this.task.channel, this.task.picId,
				this.task.deviceId, this.task.dir, this.task.fileName);
	}

}
