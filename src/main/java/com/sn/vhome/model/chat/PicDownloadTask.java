/*
 * Downloads one picture into a given directory on a worker thread and reports through two
 * dispatchers. CallbackDispatcher2 gets size, path and errors keyed by picId; EventDispatcher gets
 * completion and failure keyed by sender, channel and picId. run announces the total size first
 * and refuses when free space is short. A file that already exists under the downloader's name
 * counts as downloaded and triggers the same events PicDownloadListener sends; otherwise
 * PicDownloadListener takes over.
 */
package com.sn.vhome.model.chat;

import static com.sn.vhome.model.chat.NetworkManager.TAG;

import com.sn.vhome.R;
import com.sn.vhome.download.DownloadCallback;
import com.sn.vhome.download.FileDownloader;
import com.sn.vhome.service.callback.CallbackDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;

class PicDownloadTask implements Runnable {
	final NetworkManager manager;
	final String dir;
	final String deviceId;
	final String fileName;
	final String picId;
	final String sender;
	final String channel;
	final String requestId;
	
	/**
	 * Parameters are stored under other names: fileId as deviceId, extension as fileName and
	 * result as channel. FileDownloader later receives deviceId as its file id.
	 */
	PicDownloadTask(NetworkManager manager, String dir, String fileId, String extension, String picId, String sendId, String result, String requestId) {
		this.manager = manager;
		this.dir = dir;
		this.deviceId = fileId;
		this.fileName = extension;
		this.picId = picId;
		this.sender = sendId;
		this.channel = result;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		try {
			Logger.debug(TAG, "file dir:" + dir);
			File file = new File(dir);
			FileDownloader downloader = new FileDownloader(manager.context, deviceId, file, fileName, 1);
			final int totalSize = downloader.getFileSize();
			Logger.debug(TAG, "== onDownloadSize = " + totalSize + "B");
			// The size is sent before the space check, so listeners learn it even when the
			// download is then refused.
			CallbackDispatcher2.getInstance().dispatchStringIntEvent(this.picId, totalSize);
			if (!FileUtils.hasFreeSpace(dir, totalSize)) {
				CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(picId, manager.context.getString(R.string.download_file_no_space));
				return;
			}
			
			String dirPath = downloader.getFileName();
			File localFile = new File(dir, dirPath); 
			// An existing file is not downloaded again; it is reported as finished right away.
			if (localFile.exists()) {
				CallbackDispatcher2.getInstance().dispatchStringEvent(picId, localFile.getAbsolutePath());
				EventDispatcher.getInstance().notifyPicDownloaded(this.sender, this.channel, this.picId, deviceId, dir, fileName);
				return;
			}
			DownloadCallback listener = new PicDownloadListener(this, totalSize);
			downloader.download(listener );
		} catch(FileNotFoundException e) {
			// Both failure branches send the same get_pic_failure message to both dispatchers;
			// requestId is used only in these reports.
			Logger.error(TAG, e.getMessage());
			EventDispatcher.getInstance().notifyPicDownloadFailed(this.requestId, this.sender, this.channel, this.picId,
					manager.context.getString(R.string.get_pic_failure));
			CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(this.picId, 
					manager.context.getString(R.string.get_pic_failure));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
			EventDispatcher.getInstance().notifyPicDownloadFailed(this.requestId, this.sender, this.channel, this.picId,
					manager.context.getString(R.string.get_pic_failure));
			CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(this.picId, 
					manager.context.getString(R.string.get_pic_failure));
			return;
		}
	}

}
