/*
 * The constructor makes one request to check the status and read the size, then closes it.
 * download opens a second connection and streams the body into fileName plus ".tmp". It renames
 * that file over the target only when the run was neither stopped nor shorter than the reported
 * size. stopped is the only field shared between threads: stop sets it, and the read loop checks
 * it before each read.
 */
package com.sn.vhome.download;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP into a folder. The constructor asks the server for the size and
 * the name; download or start then writes the file on the calling thread, reporting to the
 * callback, until the end or until stop is called.
 */
public class FileDownloader {

	private final Context context;
	private final String url;
	private final File saveDir;
	private final String fileName;
	private final int threadNum;
	private final int fileSize;
	/**
	 * volatile, so a stop from another thread is seen by the read loop without locking.
	 */
	private volatile boolean stopped = false;

	/**
	 * @param fileName name to save under; when null or empty the last part of the address is used
	 * @param threadNum the number of parts asked for; the file is fetched in one stream
	 */
	public FileDownloader(Context context, String url, File saveDir, String fileName, int threadNum)
			throws IOException {
		this.context = context;
		this.url = url;
		this.saveDir = saveDir;
		this.threadNum = threadNum;
		HttpURLConnection conn = open();
		try {
			// getResponseCode sends the request; 404 becomes FileNotFoundException, and any other
			// status except 200, such as 206 or 500, becomes an IOException carrying the code.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new FileNotFoundException(url);
			}
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("server response " + code + " for " + url);
			}
			this.fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		if (fileName == null || fileName.length() == 0) {
			String path = new URL(url).getPath();
			// The name is everything after the last slash of the path, and any query is ignored: a
			// path of /files/a.bin gives a.bin.
			fileName = path.substring(path.lastIndexOf('/') + 1);
		}
		this.fileName = fileName;
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		// Asking for an unencoded body keeps the number of bytes read comparable with the reported
		// content length.
		conn.setRequestProperty("Accept-Encoding", "identity");
		return conn;
	}

	/**
	 * Size in bytes that the server reported, -1 when it gave none.
	 */
	public int getFileSize() {
		return fileSize;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void stop() {
		stopped = true;
	}

	public void start(DownloadCallback callback) throws IOException {
		download(callback);
	}

	public void download(DownloadCallback callback) throws IOException {
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		File file = new File(saveDir, fileName);
		// Writing to the .tmp file keeps a partial download from ever sitting under the final
		// name.
		File part = new File(saveDir, fileName + ".tmp");
		if (callback != null) {
			callback.onStart(url);
		}
		HttpURLConnection conn = open();
		InputStream in = null;
		FileOutputStream out = null;
		int downSize = 0;
		// An IOException while reading propagates to the caller once the finally block has closed
		// both streams and the connection.
		try {
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int len;
			// stop takes effect between reads; a read already waiting ends only when data arrives
			// or the 30-second read timeout expires.
			while (!stopped && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downSize += len;
				if (callback != null) {
					callback.onProgress(url, downSize);
				}
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
		// A short body is treated like a stop: with a reported size of 1000 and 600 bytes read,
		// the .tmp file is deleted and onComplete gets null. With no reported size (-1), any end
		// of stream counts as complete.
		if (stopped || (fileSize > 0 && downSize < fileSize)) {
			part.delete();
			if (callback != null) {
				callback.onComplete(url, null);
			}
			return;
		}
		// The old file is removed first because File.renameTo may fail when the target exists,
		// depending on the platform.
		if (file.exists()) {
			file.delete();
		}
		part.renameTo(file);
		if (callback != null) {
			callback.onComplete(url, file);
		}
	}
}
