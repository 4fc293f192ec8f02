/*
 * Runs on its own thread to shrink DeviceAdapter's cover cache, recycling cached bitmaps of rows
 * in [from, to) that lie outside an eight-row margin around the last recorded visible window, and
 * stops once fewer than 30 remain.
 */
package com.sn.vhome.ui.main_out;

import android.graphics.Bitmap;

class CacheTrimTask implements Runnable{
		final DeviceAdapter adapter;
		private int from, to;
		CacheTrimTask(DeviceAdapter adapter, int from, int to){
			this.adapter = adapter;
			this.from = from;
			this.to = to;
		}
		@Override
		public void run() {
			for (int i = from; i < to; i++) {
				Bitmap b = adapter.bitmapCache.get(adapter.getDevice(i).getSubDid());
				if(null != b){
					// Example: lastFirstVisible 20 and visibleCount 10 keep rows 13 through 37.
					if(i> adapter.lastFirstVisible - 8 && i <  adapter.lastFirstVisible + adapter.visibleCount + 8){//Visible
						continue;
					}
					else{
						synchronized (adapter.bitmapCache) {
							adapter.bitmapCache.remove(adapter.getDevice(i).getSubDid());
							if(b != null && !b.isRecycled()){
								b.recycle();
							}
						}
					}
				}
				if(adapter.bitmapCache.size() < 30){
					break;
				} 
	         }
		}
	}
