/*
 * Decodes a local image off the main thread through BitmapUtils.loadBitmap and sets it on the
 * ImageView once done. load creates and starts the task in one call.
 */
package com.sn.vhome.utils.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sn.vhome.utils.BitmapUtils;

import java.lang.ref.WeakReference;

/**
 * 后台解码本地图片并显示到 ImageView（像素数不超过 maxPixels）
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private final String path;
	/**
	 * Held weakly so a pending task does not keep a discarded view alive; a view that has been
	 * collected just gets nothing.
	 */
	private final WeakReference<ImageView> viewRef;
	private final int maxPixels;

	protected ImageLoadTask(String path, ImageView view, int maxPixels) {
		this.path = path;
		this.viewRef = new WeakReference<ImageView>(view);
		this.maxPixels = maxPixels;
	}

	public static ImageLoadTask load(String path, ImageView view, int maxPixels) {
		ImageLoadTask task = new ImageLoadTask(path, view, maxPixels);
		task.execute();
		return task;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// A null path yields no bitmap, which leaves the view untouched.
		return path == null ? null : BitmapUtils.loadBitmap(path, maxPixels);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView view = viewRef.get();
		// Skips the update when the task was cancelled, when the view is gone, or when decoding
		// produced nothing.
		if (!isCancelled() && view != null && bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
