/*
 * Turns FileDownloader progress and completion callbacks for one FileDownloadTask into
 * UiEventDispatcher events. The events are keyed by the task's fileId rather than the fileId the
 * downloader passes in.
 */
package com.sn.vhome.model.chat;

import static com.sn.vhome.model.chat.NetworkManager.TAG;

import com.sn.vhome.download.DownloadCallback;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class FileDownloadListener implements DownloadCallback {
	final FileDownloadTask task;
	final int totalSize;
	final String dir;
	final String fileName;
	
	FileDownloadListener(FileDownloadTask outer, int size, String dir, String fileName) {
		this.task = outer;
		this.totalSize = size;
		this.dir = dir;
		this.fileName = fileName;
	}
	@Override
	public void onStart(String fileId) {}
	
	@Override
	public void onProgress(String fileId, int downSize) {
		DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
		// The percentage of totalSize is rounded to one decimal, and US symbols keep the decimal
		// point a dot so Float.valueOf can parse it; for example 512 of 2048 bytes gives 25.0.
		double result = (downSize * 100.0) / this.totalSize;
		float progress = Float.valueOf(df.format(result));
		UiEventDispatcher.getInstance().notifyDownloadProgress(task.fileId, progress);
	}

	@Override
	public void onComplete(String fileId, File file) {
		// A null file means no completion is announced.
		if (file == null) {
			return;
		}
		Logger.debug(TAG, "download success:" + file.getName());
		UiEventDispatcher.getInstance().notifyDownloadComplete(task.fileId, dir, fileName);
	}
	
}
