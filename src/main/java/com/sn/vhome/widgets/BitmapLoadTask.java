package com.sn.vhome.widgets;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads the bitmap for one adapter position off the UI thread and hands it to its ImageView only
 * if that view still points at this task.
 */
class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {

	final BitmapCacheAdapter cache;

	/**
	 * Held weakly so a pending load does not keep a recycled list row alive.
	 */
	private final WeakReference<ImageView> imageViewRef;

	public int position;

	public BitmapLoadTask(BitmapCacheAdapter cache, ImageView imageView) {
		this.cache = cache;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(final Integer... params) {
		// The adapter sets the position before execute too, so a task cancelled before it runs
		// still clears its own key.
		position = params[0];
		final String url = cache.getUrl(position);
		final String key = cache.getKey(position);
		Bitmap bitmap = null;
		if (url != null && key != null) {
			bitmap = cache.bitmapCache.get(key);
			if (bitmap == null) {
				// Only one load runs at a time per cache, because loading holds the cache lock.
				synchronized (cache.bitmapCache) {
					// Load from the network
					if (!cache.isDiskCacheEnabled())
						bitmap = cache.loadFromNetwork(url);
					else
						// Load from the disk
						bitmap = cache.loadFromDisk(url);
					if (bitmap != null) {
						cache.bitmapCache.put(key, bitmap);
						// pageSize grows by the bitmap's byte size, e.g. 400 rows of 1600 bytes
						// add 640000.
						cache.pageSize += bitmap.getRowBytes() * bitmap.getHeight();
					}
				}
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		applyBitmap(bitmap);
	}

	@Override
	protected void onCancelled() {
		applyBitmap(null);
	}

	/**
	 * A cancelled task passes null on, so a stale result is never shown. The loading entry for the
	 * key is cleared on every branch.
	 */
	protected void applyBitmap(Bitmap value) {
		Bitmap bitmap = value;
		if (isCancelled()) {
			bitmap = null;
		}
		if (imageViewRef != null) {
			String key = cache.getKey(position);
			if (key != null) {
				final ImageView imageView = imageViewRef.get();
				final BitmapLoadTask bitmapLoadTask = cache
						.findTask(imageView);
				// Change bitmap only if this process is still associated
				// with it
				if (imageView == null) {
					// no more imageview refer to the task, just notify
					// for the future looking up
					cache.notifyDataSetChanged();
					cache.removeLoadingUrl(key);
				}
				else if (this == bitmapLoadTask) {
					imageView.setImageBitmap(bitmap);
					cache.removeLoadingUrl(key);
				}
				else {
					// the view belongs to another task now, just remove
					// the entry from the mapping here
					cache.removeLoadingUrl(key);
				}
			}
		}
		super.onPostExecute(bitmap);
	}
}
