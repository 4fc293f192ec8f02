/*
 * Background thread that recycles each live bitmap in ImageFileAdapter's shared thumbnail cache
 * and then empties the map, all under the map's lock.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.graphics.Bitmap;

import java.util.Iterator;

class BitmapCacheCleaner extends Thread {

    final FileExplor owner;

    BitmapCacheCleaner(FileExplor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (ImageFileAdapter.thumbnailCache) {

            for (Iterator<String> it = ImageFileAdapter.thumbnailCache.keySet().iterator(); it.hasNext(); ) {
                Bitmap cache = ImageFileAdapter.thumbnailCache.get(it.next());
                if (cache != null && !cache.isRecycled()) {
                    cache.recycle();
                }
            }

            // Clearing after recycling drops entries whose bitmaps can no longer be drawn.
            ImageFileAdapter.thumbnailCache.clear();
        }
    }
}
