/*
 * Runnable that frees cached bitmaps for positions start to end-1 lying well outside the visible
 * rows, removing each under the same lock BitmapLoadTask holds when filling the cache, and
 * stopping once bitmapCache.size() falls below pageSize.
 */
package com.sn.vhome.widgets;

import android.graphics.Bitmap;

class CacheTrimTask implements Runnable {

	final BitmapCacheAdapter cache;

	final int start, end;

	CacheTrimTask(final BitmapCacheAdapter cache, final int start,
			final int end) {
		this.cache = cache;
		this.start = start;
		this.end = end;
	}

	public void run() {
		for (int i = start; i < end; ++i) {
			final String key = cache.getKey(i);
			if (key == null)
				continue;

			final Bitmap bitmap = cache.bitmapCache.get(key);
			// With firstVisible 20 and visibleCount 5, positions 13 to 32 are kept.
			if (bitmap != null) {
				// keep bitmaps close to the visible range
				if (i > cache.firstVisible - 8
						&& i < cache.firstVisible + cache.visibleCount
								+ 8)
					continue;
				synchronized (cache.bitmapCache) {
					cache.bitmapCache.remove(key);
					cache.removeLoadingUrl(key);
					bitmap.recycle();
				}
			}

			if (cache.bitmapCache.size() < cache.pageSize)
				break;
		}
	}

}
