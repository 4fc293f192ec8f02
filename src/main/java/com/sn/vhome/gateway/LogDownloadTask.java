/*
 * Downloads a gateway log from a URL into the app's log/<gwId> directory and reports the result
 * through deviceManager. Existing files in that directory are deleted first, so only the newest
 * log is kept. The new file is named from the gateway id, the device id and the current time. The
 * overwrite flag is only passed back in the success and failure notifications.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.RequestResult;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

class LogDownloadTask implements Runnable {
	
	final GatewayManager manager;
	
	final boolean overwrite;
	final String gwId;
	final String url;
	/**
	 * Holds the device id, which becomes part of the saved file name.
	 */
	final String tag;
	
	LogDownloadTask(GatewayManager manager, String gwId, String gwLocation, String deviceId, boolean overwrite){
		super();
		this.manager = manager;

		this.overwrite = overwrite;
		this.gwId = gwId;
		this.url = gwLocation;
		this.tag = deviceId;
	}

	@Override
	public void run() {
		try{
			// 同一clientid将最新的日志，存储在一个文件下
			String path = FileUtils.getDirectory(manager.context, "log/" + gwId, false).getPath();
			Logger.debug(GatewayManager.TAG, "file dir:" + path);

			File filePath = new File(path);

			// listFiles returns null when the directory does not exist, which the check below
			// handles. Because deletion happens before the request, a failed download leaves the
			// directory empty.
			File files[] = filePath.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					f.delete();
				}
			}
			
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");

			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();

			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml,"
							+ " application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, "
							+ "application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setDoInput(true);
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2;"
							+ " Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");

			final int code = conn.getResponseCode();

			// HttpURLConnection reports -1 when the length is unknown; this value goes straight
			// into the free-space check.
			final int size = conn.getContentLength();
			Logger.debug(GatewayManager.TAG, " FileSize = " + size);

			// Example: gwId "g1" and deviceId "d1" give "g1_d1_" followed by the yyyyMMddHHmm
			// timestamp and ".txt".
			String time = tag + "_" + sf.format(new Date());
			String fileName = gwId + "_" + time + ".txt";
			File files2 = new File(filePath, fileName);
			String logFilePath = files2.getPath();
			// Creating the directory after the listing is fine, because the listing already
			// tolerates a missing directory.
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			if (code == HttpURLConnection.HTTP_OK) {
				boolean hasEnoughSpace = FileUtils.hasEnoughSpace(path, size);
				if (hasEnoughSpace) {
					InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);

					FileOutputStream fos = new FileOutputStream(logFilePath);

					// Copies the body in 2048-byte chunks until read returns -1, writing only the
					// j bytes that each read filled.
					byte[] b = new byte[2048];
					int j = 0;
					while ((j = bis.read(b)) != -1) {
						fos.write(b, 0, j);
					}
					fos.flush();
					bis.close();
					fos.close();

					File file = new File(logFilePath);

					Logger.debug(GatewayManager.TAG, "downLoad FileSize = " + file.length());

					manager.deviceManager.notifyModeEvent(gwId, RequestResult.downloadLogSuccess, overwrite);
				} else {
					// no enough free space
					manager.deviceManager.notifyModeFlagEvent(gwId, overwrite, manager.context.getString(R.string.out_of_free_space));
				}
			}
		} catch(FileNotFoundException e){
			e.printStackTrace();
			
			manager.deviceManager.notifyModeFlagEvent(gwId, overwrite, manager.context.getString(R.string.local_file_error_not_find));
		}catch (RuntimeException e) {
			e.printStackTrace();
			
			manager.deviceManager.notifyModeFlagEvent(gwId, overwrite, manager.context.getString(R.string.log_file_length_empty));
			
		}catch(Exception e){
			e.printStackTrace();
			
			manager.deviceManager.notifyModeFlagEvent(gwId, overwrite, manager.context.getString(R.string.download_failure));
		}
	}
}
