/*
 * Downloads one file for a device into that device's download directory on a worker thread. run
 * asks FileDownloader for the size first and refuses when the disk lacks room, or, unless
 * overwrite is set, when the target name already exists. Otherwise it hands progress and
 * completion to a FileDownloadListener. Every refusal and failure is reported through
 * UiEventDispatcher.notifyDownloadError keyed by fileId.
 */
package com.sn.vhome.model.chat;

import static com.sn.vhome.model.chat.NetworkManager.TAG;

import com.sn.vhome.R;
import com.sn.vhome.download.DownloadCallback;
import com.sn.vhome.download.FileDownloader;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;

class FileDownloadTask implements Runnable {
	final NetworkManager manager;
	final String deviceId;
	final String fileId;
	final String fileName;
	final boolean overwrite;
	
	FileDownloadTask(NetworkManager manager, String deviceId, String fileId, String fileName, boolean overwrite) {
		this.manager = manager;
		this.deviceId = deviceId;
		this.fileId = fileId;
		this.fileName = fileName;
		this.overwrite = overwrite;
	}
	
	@Override
	public void run() {
		try {
			String parent = JidUtils.getLocalPart(deviceId);
			// The directory is named by the local part of deviceId followed by /download.
			String fileDir = FileUtils.getDir(manager.context, parent + "/download", false).getPath();
			Logger.debug(TAG, "file dir:" + fileDir);
			File file = new File(fileDir);
			FileDownloader downloader = new FileDownloader(manager.context, fileId, file, fileName, 2);
			final int totalSize = downloader.getFileSize();
			Logger.debug(TAG, "== onDownloadSize = " + totalSize + "B");
			if (!FileUtils.hasFreeSpace(fileDir, totalSize)) {
				UiEventDispatcher.getInstance().notifyDownloadError(fileId,
					manager.context.getString(R.string.out_of_free_space));
				return;
			}
			// The local name comes from the downloader, not from the fileName field, and it is the
			// name the listener later reports.
			String dirPath = downloader.getFileName();
			if (!overwrite) {
				File localFile = new File(fileDir, dirPath);
				if (localFile.exists()) {
					UiEventDispatcher.getInstance().notifyDownloadError(fileId,
						manager.context.getString(R.string.download_file_exists));
					return;
				}
			}
			DownloadCallback listener = new FileDownloadListener(this, totalSize, fileDir, dirPath);
			downloader.download(listener);
		} catch (FileNotFoundException e) {
			// A missing file gets its own message; any other exception, including one from
			// getFileSize or download, is reported as a generic failure.
			e.printStackTrace();
			UiEventDispatcher.getInstance().notifyDownloadError(fileId,
					manager.context.getString(R.string.file_error_not_find));
		} catch (Exception e) {
			e.printStackTrace();
			UiEventDispatcher.getInstance().notifyDownloadError(fileId,
				manager.context.getString(R.string.download_failure));
		}
	}

}
