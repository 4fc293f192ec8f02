/*
 * Loads the thumbnail for one adapter position off the UI thread and puts it into that row's image
 * view. The background step reads the adapter's shared static cache by file path. On a miss it
 * decodes the image and caches it while holding the cache lock, adding the bitmap's size to the
 * adapter's running byte total. The result is set only if the view still points to this task, so a
 * recycled view never shows another row's image.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewRef;
	public int position = -1;
	final ImageFileAdapter owner;
	
	public BitmapLoadTask(final ImageFileAdapter owner, final ImageView imageView) {
		this.owner = owner;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}
	
	protected Bitmap loadBitmap(final Integer... param) {
		Bitmap bitmap = null;
		
		position = param[0];
		bitmap = ImageFileAdapter.thumbnailCache.get(this.owner.files.get(position).getPath());
		if(bitmap == null){	
			synchronized(ImageFileAdapter.thumbnailCache) {
				bitmap = this.owner.decodeThumbnail(param[0]);
				if(bitmap != null){
					ImageFileAdapter.thumbnailCache.put(this.owner.files.get(param[0]).getPath(), bitmap);
					// Size is counted as row bytes times height; for example, 100 rows of 400
					// bytes add 40000.
					ImageFileAdapter.cacheBytes += bitmap.getRowBytes() * bitmap.getHeight();
				}
			}
		}
		
		return bitmap;
	}
	
	protected void showBitmap(Bitmap bitmap) {
		
		if (this.isCancelled()) {
			bitmap = null;
		}

		if (imageViewRef != null) {
			ImageView imageView = imageViewRef.get();
			BitmapLoadTask bitmapTask = this.owner.getBitmapTask(imageView);
			// Change bitmap only if this task is still associated with the view
			if (this == bitmapTask) {
				imageView.setImageBitmap(bitmap);
			}
		}
		
		super.onPostExecute(bitmap);
	}
	
	@Override
	protected Bitmap doInBackground(Integer... param) {
		return loadBitmap(param);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

}
