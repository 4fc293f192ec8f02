/*
 * Background job started by PicPreviewHandler.onHandled to fetch a preview picture: it resolves
 * the target file under the device's ImageSnap media folder and asks NetworkManager to download it
 * there only when that file does not exist yet.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.NetworkManager;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.IOException;

class SnapDownloadTask implements Runnable {

	/**
	 * uri and url come from the preview JSON's "uri" and "url" entries, and fileName is the
	 * stamp-based name.
	 */
	final String uri;
	final String fileName;
	final String url;
	final PicPreviewHandler handler;
	final SortableItem item;

	SnapDownloadTask(PicPreviewHandler handler, SortableItem item, String uri, String fileName, String url) {
		this.handler = handler;
		this.item = item;
		this.uri = uri;
		this.fileName = fileName;
		this.url = url;
	}

	@Override
	public void run() {
		// Downloads the snapshot into the device's ImageSnap folder unless it is already there.
		try {
			String deviceName = DeviceDataManager.getInstance(this.handler.context).getDeviceUid(item.summary);
			
			File resolveFolder = null;
			String _uri = uri;
			
			try {
				// The device uid and uri are upper-cased only for the folder path; the download
				// receives the uri unchanged, with the file's parent as the target directory.
				resolveFolder = FileUtils.resolveMediaFile(this.handler.context, deviceName.toUpperCase(),_uri.toUpperCase(), "ImageSnap", fileName,false);
				if(!resolveFolder.exists()) {
					NetworkManager.getInstance(this.handler.context).downloadPicture(item.summary, deviceName, _uri, uri, resolveFolder.getParent(), url, fileName);
				}
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			// Any other failure, such as a null uid reaching toUpperCase, ends the task with a
			// printed trace.
			e.printStackTrace();
		} 
	}
}
