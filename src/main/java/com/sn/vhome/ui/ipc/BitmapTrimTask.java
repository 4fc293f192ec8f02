/*
 * Runs on a background thread and evicts cached device snapshots for list positions in [start,
 * end). Each evicted bitmap is recycled. Rows within eight of the adapter's last recorded visible
 * window are kept.
 */
package com.sn.vhome.ui.ipc;

import android.graphics.Bitmap;

class BitmapTrimTask implements Runnable {

	final int start;
	final int end;

	final IpcListAdapter adapter;

	BitmapTrimTask(IpcListAdapter adapter, int start, int end) {
		this.adapter = adapter;

		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {

		for (int i = start; i < end; i++) {

			Bitmap map = adapter.bitmapCache
					.get(adapter.getDevice(i).getSubDid());
			if (map != null) {

				// 仍在可见范围附近的图片保留
				if ((i > (adapter.firstVisibleItem - 8))
						&& (i < (adapter.firstVisibleItem + adapter.visibleCount + 8))) {
					continue;
				}
				synchronized (adapter.bitmapCache) {
					adapter.bitmapCache.remove(adapter.getDevice(i)
							.getSubDid());
					if ((map != null) && !map.isRecycled()) {
						map.recycle();
					}
				}
			}

			// Checked after each position, so trimming stops once the cache is below the 30
			// entries that onScroll needs before it starts a trim.
			if (adapter.bitmapCache.size() < 30) {
				break;
			}
		}
	}

}
