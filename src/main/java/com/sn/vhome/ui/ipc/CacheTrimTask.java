/*
 * Runs on a plain thread started from the adapter's onScroll and evicts and recycles cached
 * thumbnails for rows in [start, end). Rows within 8 of the visible window saved by the adapter
 * are skipped, and the loop stops once the shared cache holds fewer than 10 bitmaps.
 */
package com.sn.vhome.ui.ipc;

import android.graphics.Bitmap;

class CacheTrimTask implements Runnable {
	final IpcMediaAdapter adapter;
	final int start;
	final int end;
	
	CacheTrimTask(IpcMediaAdapter adapter, int start, int end) {
		this.adapter = adapter;
		this.start = start;
		this.end = end;
	}
	@Override
	public void run() {
		
		Bitmap bmp;
		for (int i=start; i<end; i++) {
			bmp = adapter.bitmapCache.get(adapter.getItemAt(i).getSubDid());
			if (bmp != null) {
				
				// 避免回收当前可能会影响到的bitmap
				if (i > adapter.firstVisibleItem - 8 && i < adapter.firstVisibleItem + adapter.visibleItemCount + 8) continue;
				
				synchronized (adapter.bitmapCache) {
					adapter.bitmapCache.remove(adapter.getItemAt(i).getSubDid());
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
				}
			}
			
			// Checked after every row, so eviction ends as soon as the cache falls below the same
			// threshold of 10 that onScroll uses.
			if (adapter.bitmapCache.size() < 10) return ;
		}
	}
	
}
