/*
 * Starts the same background image load as ImageLoadTask through its own factory and returns the
 * running task so the caller can cancel it.
 */
package com.sn.vhome.utils.image;

import android.widget.ImageView;

/**
 * 与 ImageLoadTask 相同的本地图片加载
 */
public class ImageCache extends ImageLoadTask {

	private ImageCache(String path, ImageView view, int maxPixels) {
		super(path, view, maxPixels);
	}

	public static ImageCache load(String path, ImageView view, int maxPixels) {
		ImageCache task = new ImageCache(path, view, maxPixels);
		task.execute();
		return task;
	}
}
