/*
 * Matches only on the end of the name after lowercasing, so PHOTO.JPG and a.Jpeg pass, while a.gif
 * and a name ending in jpg without a dot fail.
 */
package com.sn.vhome.ui.filepicker;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the JPEG and PNG files of a folder, the same kinds that FolderScanTask asks the media
 * store for.
 */
class ImageNameFilter implements FilenameFilter {
    final FolderScanTask task;

    ImageNameFilter(FolderScanTask folderScanTask) {
        this.task = folderScanTask;
    }

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
