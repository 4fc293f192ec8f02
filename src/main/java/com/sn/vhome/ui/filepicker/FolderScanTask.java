/*
 * Builds the folder list for FileHelperPictureSelector from the media store. It queries external
 * JPEG and PNG images sorted by date_modified, keeps one ImageFolder per parent directory and
 * counts that directory's files through ImageNameFilter. The list is then posted as message 1 to
 * the selector's handler, even after a caught exception, carrying whatever folders were gathered
 * by then.
 */
package com.sn.vhome.ui.filepicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.sn.vhome.widgets.imageview.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FolderScanTask implements Runnable {
    final FileHelperPictureSelector selector;

    FolderScanTask(FileHelperPictureSelector fileHelperPictureSelector) {
        this.selector = fileHelperPictureSelector;
    }

    public void run() {
        Cursor cursor = null;
        List folders = new ArrayList();
        try {
            String fileName = null;
            try {
                List<String> dirPathList = new ArrayList();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = this.selector.getContentResolver();
                if (mImageUri != null) {
                    // The sort has no direction, so rows come in ascending order. The first row
                    // seen for a directory is therefore its earliest-modified image, which becomes
                    // the folder's first image path.
                    cursor = mContentResolver.query(mImageUri, null, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, "date_modified");
                }
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex("_data"));
                        if (fileName == null) {
                            fileName = path;
                        }
                        File parentFile = new File(path).getParentFile();
                        if (parentFile != null) {
                            String dirPath = parentFile.getAbsolutePath();
                            // The list lookup is linear, so the scan costs rows times directories.
                            // It makes each directory yield only one folder.
                            if (!dirPathList.contains(dirPath)) {
                                dirPathList.add(dirPath);
                                ImageFolder folder = new ImageFolder();
                                folder.setDir(dirPath);
                                folder.setFirstImagePath(path);
                                // list can return null for an unreadable directory. In that case
                                // the count is zero and the scan goes on with the next rows.
                                String[] names = parentFile.list(new ImageNameFilter(this));
                                folder.setImageCount(names == null ? 0 : names.length);
                                folders.add(folder);
                            }
                        }
                    }
                }
                // The cursor is closed on the normal path and in the catch below, so it is
                // released before the message is sent.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            Message msg = this.selector.handler.obtainMessage(1);
            msg.obj = folders;
            msg.sendToTarget();
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
    }
}
