/*
 * Decodes six channel-level drawables off the UI thread into the adapter's shared bitmapCache,
 * keyed by resource id, then asks the adapter to redraw on the UI thread. The cache lock is shared
 * with ChannelListAdapter.releaseBitmaps, which recycles the same bitmaps. The argument passed to
 * execute is not read.
 */
package com.sn.vhome.ui.gateway;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sn.vhome.R;

class ChannelBitmapLoader extends AsyncTask<Integer, Integer, Void> {

	final ChannelListAdapter adapter;
	
	ChannelBitmapLoader(ChannelListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected void onPostExecute(Void result) {
		notifyAdapter(result);
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return loadBitmaps(params);
	}
    
    /**
     * All six puts happen while holding the bitmapCache lock, so releaseBitmaps cannot recycle
     * while this block is filling the map.
     */
    private Void loadBitmaps(Integer... params) {
		synchronized (adapter.bitmapCache) {
			Bitmap bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.gw_channel_optimize_auto_level_normal);
			adapter.bitmapCache.put(R.drawable.gw_channel_optimize_auto_level_normal, bitmap);
			
			bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.gw_channel_optimize_auto_level_pressed);
			adapter.bitmapCache.put(R.drawable.gw_channel_optimize_auto_level_pressed, bitmap);
			
			bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.gw_channel_optimize_level_bg);
			adapter.bitmapCache.put(R.drawable.gw_channel_optimize_level_bg, bitmap);
			
			bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.gw_channel_optimize_level_1);
			adapter.bitmapCache.put(R.drawable.gw_channel_optimize_level_1, bitmap);
			
			bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.gw_channel_optimize_level_2);
			adapter.bitmapCache.put(R.drawable.gw_channel_optimize_level_2, bitmap);
			
			bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.gw_channel_optimize_level_3);
			adapter.bitmapCache.put(R.drawable.gw_channel_optimize_level_3, bitmap);
		}
		return null;
	}
    
    /**
     * Rows drawn before the cache was filled got null from bitmapCache.get; this redraw rebinds
     * them with the decoded images.
     */
    private void notifyAdapter(Void result) {
    	adapter.notifyDataSetChanged();
    	super.onPostExecute(result);
    }
}
