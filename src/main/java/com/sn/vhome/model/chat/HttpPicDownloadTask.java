/*
 * Fetches a picture over HTTP into the local picture path for its id. On success it records the
 * path in ImageStore as a valid cache entry and announces it through
 * ModelHub.notifyBindingChanged.
 */
package com.sn.vhome.model.chat;

import static com.sn.vhome.model.chat.NetworkManager.TAG;

import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.database.ImageStore;

import java.io.File;
import java.io.IOException;

class HttpPicDownloadTask implements Runnable {
	final NetworkManager manager;
	final ChannelType type;
	final String id;
	final String url;
	
	HttpPicDownloadTask(NetworkManager manager, ChannelType refType, String picId, String spath) {
		this.manager = manager;
		this.type = refType;
		this.id = picId;
		this.url = spath;
	}

	@Override
	public void run() {
		// type must not be null, since its toString is called before anything else.
		Logger.debug(TAG, "http download pic : type = " + type.toString() + "; id = " + id);
		String filePath = FileUtils.getPicPath(manager.context, id);
		
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				// A failure to create the empty file is only printed; the download is still
				// attempted.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		boolean result = BitmapUtils.downloadToFile(url, new File(filePath));
		if (result) {
			// cache
			ImageStore imageStore = new ImageStore(manager.context);
			CacheEntry cache = new CacheEntry();
			cache.nid = id;
			// Chan channels are cached with type 3, and every other ChannelType with 4.
			if (type == ChannelType.Chan) {
				cache.type = 3;
			} else {
				cache.type = 4;
			}
			cache.path = filePath;
			cache.valid = true;
			imageStore.saveImage(cache);
			ModelHub.getInstance().notifyBindingChanged(id, type, filePath);
		}
	}

}
