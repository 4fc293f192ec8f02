/*
 * Removes and recycles thumbnails for adapter indices from start up to end, skips the ones near
 * the last recorded visible window, and stops as soon as the shared map falls below 200 entries.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.graphics.Bitmap;

/**
 * <i>缩略图缓存清理任务</i>
 */
class ThumbnailCacheTrimTask implements Runnable {
    final ImageFileAdapter adapter;
    final int start;
    final int end;

    ThumbnailCacheTrimTask(ImageFileAdapter adapter,int start,int end){
        this.adapter=adapter;
        this.start=start;
        this.end=end;
    }

    @Override
    public void run() {
        for (int i = start; i < end; i++) {
            Bitmap cache = ImageFileAdapter.thumbnailCache.get(adapter.files
                    .get(i).getPath());
            if (cache != null) {
                // 可见区域前后8项内的缓存保留
                if (i > (adapter.lastFirstVisible - 8)
                        && i < (adapter.lastFirstVisible + adapter.lastVisibleCount + 8)) {
                    continue;
                } else {
                    synchronized (ImageFileAdapter.thumbnailCache) {
                        ImageFileAdapter.thumbnailCache.remove(adapter.files
                                .get(i).getPath());
                        ImageFileAdapter.cacheBytes -= cache.getRowBytes() * cache.getHeight();
                        cache.recycle();
                    }
                }
            }
            // This is checked after every index, including skipped or empty ones, so a trim ends
            // early once the map is under the limit.
            if (ImageFileAdapter.thumbnailCache.size() >= 200) {
                continue;
            } else {
                break;
            }
        }
    }
}
