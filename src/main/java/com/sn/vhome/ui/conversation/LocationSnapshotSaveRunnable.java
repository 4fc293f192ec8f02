/*
 * Crops the map snapshot to a vertically centred band and writes it as a JPEG to the file
 * FileUtils picks for this conversation and place. It then loads the file back and passes the
 * image with the GeoPoint to UiEventDispatcher. Both bitmaps are recycled afterwards, whether or
 * not the steps succeed.
 */
package com.sn.vhome.ui.conversation;

import android.graphics.Bitmap;

import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class LocationSnapshotSaveRunnable implements Runnable {
    final LocationSnapshotCallback callback;
    final Bitmap snapshot;

    LocationSnapshotSaveRunnable(LocationSnapshotCallback snapshotCallback,
                                        Bitmap bitmap) {
        callback = snapshotCallback;
        snapshot = bitmap;
    }

    @Override
    public void run() {
        Bitmap fitmap = null;
        try {
            File imgFile = FileUtils.getLocationImageFile(callback.switchView.conversationId, callback.switchView.app, callback.switchView.locationInfo);
            // If the file already exists, the crop and write are skipped and the stored file is
            // reused.
            if (!imgFile.exists()) {
                int w = snapshot.getWidth();
                // The band height is width/1.1875, a 19:16 shape centred vertically: a
                // 760-pixel-wide snapshot gives h=640, cut from height/2-320. A snapshot shorter
                // than h makes createBitmap throw, and the catch below only logs it.
                int h = (int) (snapshot.getWidth() / 1.1875);
                fitmap = Bitmap.createBitmap(snapshot, 0, snapshot.getHeight() / 2 - h / 2, w, h);
                imgFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(imgFile);
                fitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
            // The image is reloaded from disk, so the one passed on matches the stored file
            // whether it was just written or already there.
            Bitmap temp = BitmapUtils.loadBitmap(imgFile.getPath(), 256 * 1024);
            UiEventDispatcher.getInstance().notifyImage(callback.switchView.locationInfo, temp);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            // The snapshot is recycled here, so no other code may use that bitmap once this runs.
            if (snapshot != null && !snapshot.isRecycled()) {
                snapshot.recycle();
            }
            if (fitmap != null && !fitmap.isRecycled()) {
                fitmap.recycle();
            }
        }
    }
}
