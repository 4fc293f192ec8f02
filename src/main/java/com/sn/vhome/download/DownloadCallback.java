/*
 * FileDownloader.download calls these on its own thread: onStart once, onProgress after each
 * written chunk, then onComplete when reading ends.
 */
package com.sn.vhome.download;

import java.io.File;

/**
 * Events of one FileDownloader run; fileId is the address the downloader was made with.
 */
public interface DownloadCallback {

	void onStart(String fileId);

	/**
	 * downSize is the number of bytes written so far.
	 */
	void onProgress(String fileId, int downSize);

	/**
	 * file is null when the download stopped or failed before the end.
	 */
	void onComplete(String fileId, File file);
}
