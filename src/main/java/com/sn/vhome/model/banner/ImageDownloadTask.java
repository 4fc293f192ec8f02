/*
 * Downloads one banner image into the manager's cache dir on its own thread, naming the file after
 * the url's last path part. Each refusal or error is reported to CallbackHub.notifyShareFailed
 * with a localized message, while success is reported through DownloadListener.
 */
package com.sn.vhome.model.banner;

import com.sn.vhome.R;
import com.sn.vhome.download.FileDownloader;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

class ImageDownloadTask implements Runnable {

	final BannerItem item;
	final BannerManager manager;

	ImageDownloadTask(BannerManager manager, BannerItem item) {
		this.manager = manager;
		this.item = item;
	}

	public void run() {
		try {
			// Once the manager is disabled the task ends without any notification.
			if (manager.enabled) {
                File dir = manager.getCacheDir();
				String saveUrl = dir.getPath();
				String baseFilepath = manager.stripPath(item.url);
                FileDownloader downloader = new FileDownloader(manager.context, item.url, dir, baseFilepath, 1);
                // The free-space check uses the size reported by the downloader before anything is
                // written.
                if (!FileUtils.hasFreeSpace(saveUrl, downloader.getFileSize())) {
                    CallbackHub.getInstance().notifyShareFailed(item, manager.context.getString(R.string.out_of_free_space));
                } else {
                	String fname = downloader.getFileName();
                    File dfile = new File(saveUrl, fname);
                    // An existing file under the downloader's chosen name is reported as a failure
                    // rather than downloaded again.
                    if (dfile.exists()) {
                        CallbackHub.getInstance().notifyShareFailed(item, manager.context.getString(R.string.download_file_exists));
                    } else {
                        downloader.start(new DownloadListener(this));
		            }
		        }
			}
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        	CallbackHub.getInstance().notifyShareFailed(item, manager.context.getString(R.string.file_error_not_find));
        }catch (Exception e) {
        	e.printStackTrace();
        	CallbackHub.getInstance().notifyShareFailed(item, manager.context.getString(R.string.file_error_not_find));
        }
    }
}
