/*
 * Checks the stored cover image for one device and file name against the file system. If
 * ImageStore has an entry whose path is an existing regular file, EventDispatcher listeners get
 * its absolute path through notifyCoverUpdated. If the entry's file is gone, the entry is deleted.
 * If there is no entry at all, the matching ".share" file in the "Cover" cache folder is deleted.
 */
package com.sn.vhome.service;

import com.sn.vhome.database.ImageStore;
import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.util.Locale;

class CoverImageTask implements Runnable {

    final NexucService service;
    final String uid, fileName, coverKey;

    CoverImageTask(NexucService service, String did, String name, String coverKey) {
        this.service = service;
        this.uid = did;
        this.fileName = name;
        this.coverKey = coverKey;
    }

    @Override
    public void run() {
        ImageStore store = new ImageStore(service.getApplicationContext());
        CacheEntry entry = store.findImageBySubDid(uid, fileName);
        if (entry != null) {
            File file = new File(entry.path);
            if (file != null && file.exists() && file.isFile()) {
                EventDispatcher.getInstance().notifyCoverUpdated(uid, coverKey, fileName, file.getAbsolutePath());
            } else {
                // delete
                store.deleteImage(uid, fileName);
            }
        } else {
            // The cache name is the file name upper-cased in the default locale plus ".share", so
            // "ab12" becomes "AB12.share".
            String fname = fileName.toUpperCase(Locale.getDefault()) + ".share";
            File file = FileUtils.getCacheFile(service.getApplicationContext(), "Cover", fname, false);
            if (file.exists()) file.delete();
        }
    }

}
